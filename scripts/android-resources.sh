#!/usr/bin/env bash
# Does the part of the Android build that Maven lacks: puts each AAR's classes on the class path,
# makes R for the app and its libraries with aapt, packs the resources and assets, and writes the
# test config that tells Robolectric where they are.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target="$base/target"
rm -rf "$target/aar" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"

res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
    dir="$target/aar/$(basename "$aar" .aar)"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then (cd "$target/classes" && jar xf "$jar"); fi
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt v1 rejects <id name="…"/>, which newer AARs use.
        { grep -rlZ '<id name=' "$dir/res" || true; } | xargs -0 -r sed -i 's/<id name="\([^"]*\)"/<item type="id" name="\1"/g'
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

aapt package -f -m -J "$target/generated-sources/r" \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" --auto-add-overlay \
    --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)" \
    -I /usr/share/android-framework-res/framework-res.apk -A "$base/src/main/assets" \
    -F "$target/sukhmanisahib.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<CONFIG
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/sukhmanisahib.ap_
android_custom_package=dalrovia.singh.sukhmanisahib
CONFIG
