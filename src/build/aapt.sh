#!/usr/bin/env bash
# Unpacks the libraries' .aar files (target/aars, from maven-dependency-plugin), puts their classes
# in target/classes, and has Debian's aapt make R.java for the app and each library and the
# resource apk that Robolectric reads (target/resources.ap_).
set -euo pipefail
t=target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r"
res=() pkgs=()
for a in "$t"/aars/*.aar; do
    d="$t/aar/$(basename "$a" .aar)"
    unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes" -x 'META-INF/*'
    [ -d "$d/res" ] || continue
    # aapt v1 does not know <id> tags, "@id/" before the id is made, or format= on android: attrs.
    find "$d/res" -path '*/values*/*.xml' -exec perl -pi -e 's/<id name=/<item type="id" name=/g;
        s#</id>#</item>#g; s{<attr ([^>]*name="android:[^>]*)>}{$_ = $1; s/\s*format="[^"]*"//; "<attr $_>"}ge' {} +
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
