#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): links the parts in the build (its second argument)
# into target/parts, unpacks the AARs that the dependency plugin copied,
# puts their classes into target/classes, and runs Debian's aapt over the app's resources and every
# AAR's, giving R.java for the app's own packages and each AAR's, compiled here into target/classes,
# and the resource APK that Robolectric loads through com/android/tools/test_config.properties.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
main=$root/src/main

# The parts in the build, linked into one source root that keeps the package folders.
rm -rf "$target/parts"
for part in $2; do
  mkdir -p "$target/parts/$(dirname "$part")"
  ln -s "$main/java/$part" "$target/parts/$part"
done
aars=$target/aars
gen=$target/generated-sources/r
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$gen"

# The app's own packages that import an R (com.beldavik.xpms.resource keeps its own R file).
own=com.ixdarex.common:com.beldavik.pms.datareport:com.beldavik.pms.directpirce:com.beldavik.pms.home
own=$own:com.beldavik.pms.login:com.beldavik.xpms.forwardroom:com.beldavik.xpms.guestlist
own=$own:com.beldavik.xpms.identity:com.beldavik.xpms.lychannelorder:com.beldavik.xpms.lyforecast
own=$own:com.beldavik.xpms.lyfullhouse:com.beldavik.xpms.order:com.beldavik.xpms.ownermember
own=$own:com.beldavik.xpms.roomstatus:com.beldavik.xpms.smartmagic:com.beldavik.xpms.webview
own=$own:com.huantansheng.easyphotos:com.superrecycleview.superlibrary:com.umeng.share.lib

res=()
packages=$own
changed=
# AARs copied under their versioned names by earlier builds of this folder.
if compgen -G "$aars/*-[0-9]*.aar" > /dev/null; then
  rm -rf "$aars"/*-[0-9]*; changed=1
fi
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"; changed=1
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  fi
done

assets=()
[ -d "$main/assets" ] && assets=(-A "$main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$main/AndroidManifest.xml" -S "$main/res" "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --custom-package com.beldavik --extra-packages "$packages" \
  -J "$gen" -F "$target/resources.ap_"

# javac and kotlinc inline R's ids into the classes: when the ids or an AAR change, every class is
# compiled anew.
sum=$(cat $(find "$gen" -name R.java | sort) | md5sum)
if [ -n "$changed" ] || [ "$(cat "$target/r.md5" 2>/dev/null)" != "$sum" ]; then
  rm -rf "$target/classes" "$target/kotlin-classes" "$target/maven-status"
  echo "$sum" > "$target/r.md5"
fi
for jar in "$aars"/*/classes.jar; do
  unzip -q -n "$jar" -d "$target/classes"
done
javac -nowarn -encoding UTF-8 -d "$target/classes" $(find "$gen" -name R.java)

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$main/assets
android_custom_package=com.beldavik
PROPS
