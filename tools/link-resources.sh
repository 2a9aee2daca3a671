#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar-files, puts their classes into target/classes
# and links the app's resources with theirs through Debian's aapt: R.java for the app and each
# AAR's package, and target/app-res.apk for Robolectric.
set -e
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/generated-sources/r
res=""
packages=""
for f in $t/aar-files/*.aar; do
    d=$t/aar/$(basename "$f" .aar)
    unzip -q -o "$f" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d $t/classes; fi
    if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
# Emptied each build, so AARs of an older version do not linger.
rm -rf $t/aar-files
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
    -F $t/app-res.apk --extra-packages "${packages#:}"
