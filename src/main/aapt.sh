#!/usr/bin/env bash
# Build step run by Maven (generate-sources): Debian's aapt makes R and the resources package from
# src/main/res and the AARs' res/; the AARs' classes go to target/classes (test-only AARs to
# target/test-classes); Robolectric finds the package through test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/../.."
t=$PWD/target
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"

# Each AAR listed by the dependency plugin is unpacked once into target/aar/<name>.
unpack() { # AARs, classes destination
    local aar d
    for aar in $1; do
        d=$t/aar/$(basename "$aar" .aar)
        [ -d "$d" ] || unzip -qo "$aar" -d "$d"
        [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2"
        echo "$d"
    done
}
main=$(tr ':' '\n' < "$t/aars.txt")
unpack "$(tr ':' '\n' < "$t/test-aars.txt" | grep -vxF "$main")" "$t/test-classes" > /dev/null
res=() pkgs=()
for d in $(unpack "$main" "$t/classes"); do
    if [ -d "$d/res" ]; then
        # aapt rejects <id name="x"/> in values files; <item type="id"> means the same.
        find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g' {} +
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.renbelio.sfh
EOF
