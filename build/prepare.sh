#!/usr/bin/env bash
# Fetches the Android libraries (AARs) of build/aars/pom.xml and unpacks them, because Maven puts no
# AAR on a class path and aapt needs their resources:
#   target/aar/classes.jar   every AAR's classes.jar and libs/*.jar, merged; pom.xml puts it on the
#                            compile and test class path
#   target/aar/res/<name>/   each AAR's res/, less the folders for API levels above the framework
#                            that Debian's aapt knows (29), rewritten by build/fixres.py into the
#                            form that aapt reads; build/aapt.sh overlays them
#   target/aar/packages.txt  the package of each AAR with resources; aapt writes an R for each
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/aar
mvn -B -q -Dstyle.color=never -f build/aars/pom.xml package -Daar.dir="$PWD/$out"
rm -rf "$out/x" "$out/res" "$out/classes" "$out/packages.txt"
mkdir -p "$out/x" "$out/res" "$out/classes"
for aar in "$out"/files/*.aar; do
  name=$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$out/x/$name"
  for jar in "$out/x/$name/classes.jar" "$out/x/$name"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qq -o "$jar" -d "$out/classes"
  done
  if [ -d "$out/x/$name/res" ] && [ -n "$(ls -A "$out/x/$name/res")" ]; then
    cp -r "$out/x/$name/res" "$out/res/$name"
    find "$out/res/$name" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?$' -exec rm -rf {} +
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/x/$name/AndroidManifest.xml" | head -n 1 >> "$out/packages.txt"
  fi
done
python3 build/fixres.py "$out"/res/*
rm -rf "$out/classes.jar" "$out/classes/META-INF/MANIFEST.MF" "$out/classes/META-INF/versions" "$out/classes/module-info.class"
rm -f "$out"/classes/META-INF/*.SF "$out"/classes/META-INF/*.RSA "$out"/classes/META-INF/*.DSA
(cd "$out/classes" && jar cf ../classes.jar .)
echo "prepare: $(ls "$out"/files/*.aar | wc -l) AARs unpacked into $out"
