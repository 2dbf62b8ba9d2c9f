#!/usr/bin/env bash
# Unpacks the AARs onto the class path, copies the echarts script from the webjar ($1) into the assets, and runs aapt
# for R and the APK.
set -e
shopt -s nullglob
cd "$(dirname "$0")/target"
mkdir -p aar classes assets generated-sources/r
res=() pkgs=()
for f in dependency/*.aar; do
  d=aar/$(basename "$f" .aar)
  rm -rf "$d" && unzip -qo "$f" -d "$d"
  unzip -qo "$d/classes.jar" -d classes -x 'META-INF/*'
  for j in "$d"/libs/*.jar; do unzip -qo "$j" -d classes -x 'META-INF/*'; done
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"); fi
done
cp -r ../src/main/assets/. assets/
unzip -qjo "$1" 'META-INF/resources/webjars/echarts/*/dist/echarts.min.js' -d assets/chart/src
aapt p -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" -A assets \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F app.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
