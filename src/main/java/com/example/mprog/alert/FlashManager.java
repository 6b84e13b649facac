package com.example.mprog.alert;

import android.hardware.Camera;

/**
 * Flashes the camera torch on its own thread: on for onLength ms, off for offLength ms, times
 * times, or until stop() when times is 0. There is one instance, configured by each event.
 */
public class FlashManager implements Runnable {
    private static FlashManager flashManager;
    private int onLength;
    private int offLength;
    private int times;
    private boolean normalMode;
    private volatile boolean running;
    private volatile boolean stopped;

    private FlashManager() {
    }

    //Configure the flash of an event
    public static FlashManager getInstance(int onLength, int offLength, int times, boolean normalMode) {
        FlashManager manager = getInstance();
        manager.onLength = onLength;
        manager.offLength = offLength;
        manager.times = times;
        manager.normalMode = normalMode;
        manager.stopped = false;
        return manager;
    }

    //Get the current one, created if none
    public static synchronized FlashManager getInstance() {
        if (flashManager == null) {
            flashManager = new FlashManager();
        }
        return flashManager;
    }

    public boolean isNormalMode() {
        return normalMode;
    }

    public boolean isRunning() {
        return running;
    }

    public synchronized void stop() {
        stopped = true;
        notifyAll();
    }

    @Override
    public void run() {
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        running = true;
        try {
            for (int i = 0; !stopped && (times == 0 || i < times); i++) {
                setTorch(camera, parameters, Camera.Parameters.FLASH_MODE_TORCH);
                pause(onLength);
                setTorch(camera, parameters, Camera.Parameters.FLASH_MODE_OFF);
                pause(offLength);
            }
        } finally {
            setTorch(camera, parameters, Camera.Parameters.FLASH_MODE_OFF);
            camera.release();
            running = false;
        }
    }

    private void setTorch(Camera camera, Camera.Parameters parameters, String flashMode) {
        parameters.setFlashMode(flashMode);
        camera.setParameters(parameters);
        camera.startPreview();
    }

    //Wait the given length, or less when stop() is called
    private synchronized void pause(int length) {
        long end = System.currentTimeMillis() + length;
        try {
            for (long left = length; !stopped && left > 0; left = end - System.currentTimeMillis()) {
                wait(left);
            }
        } catch (InterruptedException e) {
            stopped = true;
        }
    }
}
