#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the aars that it copied to target/aars and
# target/test-aars, puts their classes in target/classes and target/test-classes, and has aapt
# make R.java and the resource apk that Robolectric reads.
set -euo pipefail
top=$(cd "$(dirname "$0")" && pwd)
cd "$top/target"
mkdir -p aar classes test-classes/com/android/tools generated-sources/r
res=()
unpack() { # the aars in folder $1, their classes into folder $2
    for aar in "$1"/*.aar; do
        name=$(basename "$aar" .aar)
        rm -rf "aar/$name"
        unzip -q -o "$aar" -d "aar/$name"
        unzip -q -o "aar/$name/classes.jar" -d "$2"
        rm -f "$2/META-INF/MANIFEST.MF"
        if [ -d "aar/$name/res" ]; then res+=(-S "aar/$name/res"); fi
    done
}
unpack aars classes
unpack test-aars test-classes
aapt package -f -m --auto-add-overlay \
    -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages androidx.appcompat:androidx.core:androidx.coordinatorlayout:com.google.android.flexbox \
    -J generated-sources/r -F resources.ap_
cat > test-classes/com/android/tools/test_config.properties <<PROPERTIES
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$top/target/resources.ap_
android_custom_package=com.pelvanor.bollywoodgame
PROPERTIES
