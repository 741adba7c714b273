#!/usr/bin/env bash
# Unpacks every AAR that Maven copied to target/aar, puts its classes in target/classes, and links
# src/main/res with the AARs' resources through Debian's aapt, against Debian's framework-res.apk:
# R.java for each package, and the resource file that Robolectric reads. Debian's aapt is older
# than the AARs, so it links edited copies of their resources (../shared/BUILD-NOTES.md lists the
# edits); the AARs themselves are left as they are.
set -euo pipefail
target=$1
top=$(cd "$(dirname "$0")/.." && pwd)
work=$target/aar-res
rm -rf "$target/generated-sources/r"
mkdir -p "$work" "$target/generated-sources/r" "$target/classes"

# R packages the sources import besides the app's and the libraries'.
packages=com.zenrolio.foundation.android:com.zenrolio.foundation.android.userinteraction
packages=$packages:com.zenrolio.foundation.android.userinteraction.promotion
packages=$packages:featurespromotion:resources:userinteraction
sources=()
for file in "$target"/aar/*.aar; do
    name=$(basename "$file" .aar)
    aar=$target/aar/$name
    # An AAR is unpacked again only when Maven copied a newer one.
    if [ "$file" -nt "$aar/.unpacked" ]; then
        rm -rf "$aar" "$work/$name" && mkdir -p "$aar"
        (cd "$aar" && jar xf "$file")
        for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
            [ -f "$jar" ] && (cd "$target/classes" && jar xf "$jar")
        done
        if [ -d "$aar/res" ]; then
            cp -r "$aar/res" "$work/$name"
            # Folders for API 30 and above use framework resources that Debian's framework lacks.
            find "$work/$name" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)$' -exec rm -rf {} +
            find "$work/$name" -path '*/values*' -name '*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
                -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
                -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen">\2</item>#g' \
                -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g' {} +
            find "$work/$name" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
        fi
        touch "$aar/.unpacked"
    fi
    packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
    [ -d "$work/$name" ] && sources+=(-S "$work/$name")
done

aapt package -f -m --auto-add-overlay \
    -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${sources[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/res.ap_" \
    --extra-packages "$packages"
