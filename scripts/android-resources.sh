#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars: their classes go to
# target/classes (androidx.test monitor to target/test-classes), their res/ is compiled and linked
# with the app's own by Debian's aapt2 into R classes and target/resources.ap_ for Robolectric.
set -euo pipefail
B=target
AAPT2=/usr/lib/android-sdk/build-tools/debian/aapt2
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$B/aar" "$B/res-compiled" "$B/generated-sources/r" "$B/classes" "$B/test-classes"
packages=com.o16i.languagereadingbooks.italian
libs=()
for aar in "$B"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$B/aar/$name"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    dest="$B/classes"
    [[ $name == monitor-* ]] && dest="$B/test-classes"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$dest" -x 'META-INF/*'
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        "$AAPT2" compile --dir "$dir/res" -o "$B/res-compiled/$name.zip"
        libs+=(-R "$B/res-compiled/$name.zip")
        package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
        # androidx.cardview's R is the app's own source file.
        [ "$package" != androidx.cardview ] && packages="$packages:$package"
    fi
done
"$AAPT2" compile --dir src/main/res -o "$B/res-compiled/app.zip"
"$AAPT2" link -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
    --stable-ids scripts/stable-ids.txt --java "$B/generated-sources/r" --extra-packages "$packages" \
    -A src/main/assets -o "$B/resources.ap_" "${libs[@]}" -R "$B/res-compiled/app.zip"
