#!/usr/bin/env bash
# Run by Maven in generate-sources: unzips each AAR, puts its classes where javac and
# surefire see them, makes R and the resources apk with aapt, tells Robolectric where
# they are, and builds the empty NativeImageProcessor library (stubs/native).
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/native $t/aar-x
res=(); pkgs=()
for aar in $t/aars/*.aar; do
  d=$t/aar-x/$(basename "$aar" .aar)
  [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$aar" -d "$d"; }
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes -x 'META-INF/*'
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  [ -d "$d/res" ] && res+=(-S "$d/res")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<EOT
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.dalladex.boysphotoeditor
EOT
gcc -shared -fPIC -o $t/native/libNativeImageProcessor.so stubs/native/NativeImageProcessor.c
