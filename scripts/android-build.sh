#!/usr/bin/env bash
# Android part of the Maven build (run by exec-maven-plugin in generate-sources):
# unpacks the classes of the AARs that maven-dependency-plugin copied, and makes R and the
# resource apk with one aapt run, for Robolectric to read through test_config.properties.
set -euo pipefail
base=$1
target=$2
excluded=${3:-}
framework=/usr/share/android-framework-res/framework-res.apk
# R packages that the code imports besides the app's own; they share one id space.
extra=com.daltedex.business:daltedex.bbase.daemon:com.daltedex.privacywrapper:com.garsalix.sdk.ads
extra=$extra:daltedex.sdk.util.config.common:daltedex.lib.base.util.common:com.facebook.ads

mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/aar-res"

# the sources both compilers build: every file of src/main/java but those on the pom's exclude list
rm -rf "$target/sources"
(cd "$base/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \)) | sed 's|^\./||' | sort \
    | comm -23 - <(echo "$excluded" | tr -s ' \t' '\n\n' | sed '/^$/d' | sort) | while read -r f; do
    mkdir -p "$target/sources/$(dirname "$f")"
    ln -s "$base/src/main/java/$f" "$target/sources/$f"
done

unpack() { # $1 folder of AARs, $2 where their classes go
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        dir="$target/aar-res/$name"
        if [ ! -d "$dir" ]; then
            mkdir -p "$dir"
            unzip -q -o "$aar" -d "$dir"
        fi
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] || continue
            unzip -qq -o "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]
        done
    done
}
unpack "$target/aars/main" "$target/classes"
unpack "$target/aars/test" "$target/test-classes"

res_args=()
for aar in "$target/aars/main"/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aar-res/$name"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        extra=$extra:$pkg
    fi
done

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-crunch --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
    -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" \
    -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.seltatix.astrology.crystalball.predict
EOF
