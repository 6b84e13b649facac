#!/usr/bin/env bash
# Unpacks the AAR dependencies onto the class path and makes R and the resource apk with aapt.
# Arguments: target dir, AndroidManifest.xml, the app's res dir, framework-res.apk.
set -e
target=$1 manifest=$2 res=$3 framework=$4
res_args=(-S "$res") packages=()
for aar in "$target"/aar/*/*.aar; do
    scope=$(basename "$(dirname "$aar")")
    out="$target/aar-exploded/$scope/$(basename "$aar" .aar)"
    classes="$target/classes"
    [ "$scope" = test ] && classes="$target/test-classes"
    rm -rf "$out" && mkdir -p "$out" "$classes"
    unzip -qo "$aar" -d "$out"
    for jar in "$out"/classes.jar "$out"/libs/*.jar; do
        [ -f "$jar" ] || continue
        if unzip -l "$jar" 'META-INF/*' >/dev/null 2>&1; then
            unzip -qo "$jar" -d "$classes" -x 'META-INF/*'
        else
            unzip -qo "$jar" -d "$classes"
        fi
    done
    if [ "$scope" != test ] && [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then
        res_args+=(-S "$out/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)")
    fi
done
mkdir -p "$target/generated-sources/aapt"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$manifest" "${res_args[@]}" -I "$framework" \
    -J "$target/generated-sources/aapt" ${extra:+--extra-packages "$extra"} -F "$target/resources.ap_"
