#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into <build>/aar, puts their classes on the class path
# (<build>/classes) and links the app's resources with theirs through aapt: R classes in
# <build>/generated-sources/r and the resource package <build>/resources.ap_ that Robolectric reads.
set -euo pipefail
build=$1
aars=$build/aar-x
mkdir -p "$aars" "$build/classes" "$build/generated-sources/r"
res=() pkgs=(com.android.finger.drawing)
for aar in "$build"/aar/*.aar; do
  dir=$aars/$(basename "$aar" .aar)
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$build/classes" -x 'META-INF/*' 2>/dev/null || true
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$build/classes" -x 'META-INF/*' 2>/dev/null || true; done
  fi
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J "$build/generated-sources/r" -F "$build/resources.ap_"
