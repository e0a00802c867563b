#!/usr/bin/env bash
# Resource step of the Maven build: unpacks the AARs that copy-dependencies left in target/aar,
# puts their classes in target/classes, links the app's and the libraries' resources with
# Debian's aapt into target/resources.ap_ with an R class for each package, and tells
# Robolectric where the binary resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD/target
mkdir -p "$base/classes" "$base/test-classes/com/android/tools" "$base/generated-sources/r" "$base/ids/values"
args=() packages=()
for aar in "$base"/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [[ -f $dir/classes.jar ]] && unzip -qo "$dir/classes.jar" -d "$base/classes"
    [[ -d $dir/res ]] || continue
    # aapt 1 reads neither <id name=""/> in values nor a format on an android: attribute.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
    args+=(-S "$dir/res")
    packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
# Library layouts use ids ahead of their @+id/ definition; declaring them all satisfies aapt.
{
    echo '<resources>'
    grep -rhoE '@\+id/[A-Za-z0-9_]+' "$base"/aar/*/res/layout* | sort -u | sed -E 's#@\+id/(.*)#<item type="id" name="\1"/>#'
    echo '</resources>'
} > "$base/ids/values/ids.xml"
aapt package -f -m -J "$base/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res \
    "${args[@]}" -S "$base/ids" -A src/main/assets --auto-add-overlay \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$base/resources.ap_"
cat > "$base/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$base/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.fonpbiqrk.lovsfzvk.urmgagerlt
EOF
