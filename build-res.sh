#!/usr/bin/env bash
# Run by Maven (pom.xml, generate-sources): unpacks every AAR that copy-dependencies put in
# target/aars, puts its classes into target/classes, and has aapt build R for the app and for
# each library package, plus target/resources.ap_ for Robolectric.
set -e
out=target
mkdir -p $out/classes $out/generated-sources/r
res=()
pkgs=()
for aar in $out/aars/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d $out/classes -x 'META-INF/*'; fi
  done
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $out/generated-sources/r -F $out/resources.ap_
