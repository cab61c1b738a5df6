#!/usr/bin/env bash
# Build step run by Maven in generate-sources (see pom.xml):
#  - unpacks every AAR that maven-dependency-plugin copied into target/aar (and target/aar-test),
#    putting its classes.jar into target/classes (target/test-classes for test AARs);
#  - compiles the AARs' resources and src/main/res with aapt2 and links them against Debian's
#    framework-res.apk, writing R for the app and for each library package;
#  - writes Robolectric's test_config.properties so tests find the manifest and the linked resources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar-x $T/flat $T/classes $T/test-classes $T/generated-sources/r

unpack() { # aar dir, classes dir
  local aar=$1 out=$2 name
  name=$(basename "$aar" .aar)
  local x=$T/aar-x/$name
  if [ ! -f "$x/.done" ] || [ "$aar" -nt "$x/.done" ]; then
    rm -rf "$x"; mkdir -p "$x"; unzip -q -o "$aar" -d "$x"; touch "$x/.done"
  fi
  for jar in "$x/classes.jar" "$x"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -x 'META-INF/*' -d "$out" 2>/dev/null || true
  done
  return 0
}

packages=()
for aar in $T/aar/*.aar; do
  unpack "$aar" $T/classes
  name=$(basename "$aar" .aar)
  x=$T/aar-x/$name
  if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
    [ -f $T/flat/$name.zip ] && [ $T/flat/$name.zip -nt "$x/.done" ] || aapt2 compile --dir "$x/res" -o $T/flat/$name.zip
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
    # androidx.cardview.R is src/main/java/androidx/cardview/R.java (first commit)
    [ "$pkg" != androidx.cardview ] && packages+=("$pkg")
  fi
done
for aar in $T/aar-test/*.aar; do [ -f "$aar" ] && unpack "$aar" $T/test-classes; done

rm -f $T/flat/app.zip
aapt2 compile --dir src/main/res -o $T/flat/app.zip
libs=()
for f in $T/flat/*.zip; do [ "$(basename "$f")" != app.zip ] && libs+=(-R "$f"); done
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
extra=$(IFS=:; echo "${packages[*]}")
aapt2 link -o $T/app.ap_ -I $FRAMEWORK --manifest src/main/AndroidManifest.xml \
  "${libs[@]}" -R $T/flat/app.zip --auto-add-overlay -A src/main/assets \
  --java $T/generated-sources/r --extra-packages "$extra" \
  --stable-ids build-tools/stable-ids.txt --no-version-vectors

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.ralderex.clarosports
PROPS
