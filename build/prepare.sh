#!/usr/bin/env bash
# Android build steps Maven has no plugin for: unzips the AARs that maven-dependency-plugin copied
# to target/aar/<scope>/, puts their classes on the class path, and runs aapt over the app's, the
# stand-ins' and the AARs' resources to make R (app and library packages) and target/resources.ap_.
# Writes Robolectric's test_config.properties. Usage: prepare.sh <basedir> <build directory>
set -euo pipefail
base="$1"; out="$2"
framework=/usr/share/android-framework-res/framework-res.apk
unpacked="$out/aar-unpacked"
mkdir -p "$unpacked" "$out/classes" "$out/test-aar-classes" "$out/generated-sources/aapt" \
    "$out/test-classes/com/android/tools"

res_args=(-S "$base/src/main/res")
[ -d "$base/stubs/res" ] && res_args+=(-S "$base/stubs/res")
packages=()
for scope_dir in "$out"/aar/*/; do
    scope=$(basename "$scope_dir")
    classes="$out/classes"
    [ "$scope" = test ] && classes="$out/test-aar-classes"
    for aar in "$scope_dir"*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        dir="$unpacked/$name"
        if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
            rm -rf "$dir"; mkdir -p "$dir"
            unzip -q -o "$aar" -d "$dir"
            # aapt2-only syntax that aapt 1 cannot read
            if [ -d "$dir/res/values" ]; then
                find "$dir/res" -name '*.xml' -path '*values*' -exec \
                    sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
            fi
            touch "$dir/.done"
        fi
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/*'
        done
        if [ "$scope" != test ]; then
            [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
            if [ -s "$dir/R.txt" ]; then
                pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
                [ -n "$pkg" ] && packages+=("$pkg")
            fi
        fi
    done
done

extra=()
if [ ${#packages[@]} -gt 0 ]; then
    extra=(--extra-packages "$(IFS=:; echo "${packages[*]}")")
fi
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
    -I "$framework" -J "$out/generated-sources/aapt" -F "$out/resources.ap_" "${extra[@]}"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$out/resources.ap_
android_custom_package=com.eltanix.nym
PROPS
