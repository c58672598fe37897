#!/usr/bin/env bash
# Run by Maven in generate-sources. Builds what Android's Gradle plugin would, with Debian's aapt:
# R classes and a resources apk from the app's res/ and assets/ and the res/ of the AARs that
# Maven copied to target/aar. It puts the AARs' classes on the class path (target/classes) and
# tells Robolectric where the manifest and resources are (test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
target=$PWD/target
rm -rf "$target/generated-sources/r" "$target/aar-unpacked"
mkdir -p "$target/generated-sources/r" "$target/classes" "$target/test-classes/com/android/tools"
resources=(-S src/main/res)
packages=()
for file in "$target"/aar/*.aar; do
    aar=$target/aar-unpacked/$(basename "$file" .aar)
    mkdir -p "$aar"
    unzip -qo "$file" -d "$aar"
    if [ -f "$aar/classes.jar" ]; then
        unzip -qo "$aar/classes.jar" -d "$target/classes"
    fi
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        # aapt v1 takes <item type="id" name="x"/>, not the short <id name="x"/>.
        find "$aar/res" -path '*/values*' -name '*.xml' \
            -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
        resources+=(-S "$aar/res")
        packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
    -M src/main/AndroidManifest.xml "${resources[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.apk"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.apk
android_custom_package=com.eltara.mod_mermaid_mcpe
PROPS
