#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars/{main,test}, puts their
# classes on the class path (target/classes, target/test-classes) and builds R and the resource
# apk with aapt from src/main/res and every AAR's res/.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
res_args=(); packages="cn.fennorix.zxingportrait:org.wordpress.android.editor"
unpack() { # $1 scope folder, $2 classes folder
  for aar in $T/aars/$1/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); dir=$T/aars/unpacked/$name
    [ "$1" = test ] && [ -e "$T/aars/main/$name.aar" ] && continue
    if [ ! -e "$dir/.done" ]; then
      rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
      if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$2"; fi
      touch "$dir/.done"
    fi
    if [ "$1" = main ]; then
      [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
      if [ -s "$dir/R.txt" ]; then
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
      fi
    fi
  done
}
unpack main $T/classes
unpack test $T/test-classes
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res_args[@]}" \
  --extra-packages "$packages" -J $T/generated-sources/r -F $T/app.ap_
