#!/usr/bin/env bash
# Build step (run by the POM at generate-sources): unpacks the copied AARs onto the class paths,
# makes R for the app and each support package with aapt, and tells Robolectric where the
# resources are. Arguments: the build folder and the app's package.
set -e
t=$1; res=''; pkgs=''
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
for kind in main test; do
  out=$t/classes; [ $kind = test ] && out=$t/test-classes
  for a in "$t"/aar/$kind/*.aar; do
    d=$t/aar/x/$(basename "$a" .aar); mkdir -p "$d"; unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out"; done
    if [ $kind = main ]; then
      [ -d "$d/res" ] && res="$res -S $d/res"
      pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    fi
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  --extra-packages "${pkgs#:}" -F "$t/resources.ap_"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$t/resources.ap_" "$2" > "$t/test-classes/com/android/tools/test_config.properties"
