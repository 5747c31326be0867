#!/usr/bin/env bash
# Makes the AAR dependencies usable by javac and Robolectric: unpacks each AAR (copied to target/aar by Maven),
# puts its classes.jar into target/classes, and runs Debian's aapt over the app's and every library's res/ to write
# R.java for the app and each library package, and target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
out=$PWD/target
rm -rf "$out/aar-x" "$out/generated-sources/r"
mkdir -p "$out/aar-x" "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
res=()
pkgs=()
for aar in "$out"/aar/*.aar; do
    dir="$out/aar-x/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -d "$out/classes"
    fi
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
rm -rf "$out/classes/META-INF"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
    -J "$out/generated-sources/r" \
    -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" \
    --extra-packages "$extra" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.ralrivia.danke
PROPS
