#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin has copied every .aar to
# target/aars/main (compile+runtime scope) and target/aars/test (all scopes). It:
#  1. puts each AAR's classes.jar (+ libs/*.jar) classes into target/classes (test-only AARs: target/test-classes)
#  2. aapt2: compiles the app's res and every AAR's res, links them (AAR res as overlays, app res last) against
#     Debian's framework-res.apk (API 29) into target/resources.ap_, with scripts/stable-ids.txt (ids that the
#     code's hand-written R classes fix) and src/main/assets; writes R.java for the app package and the extra
#     packages (the tree's own packages that import their own R), and, from each AAR's R.txt, an R class for
#     each AAR package with the ids of the linked table. Attributes newer than API 29 (e.g. android:lStar) are
#     taken out of the AARs' resources (and their -v30+ folders left out), since framework-res.apk doesn't
#     define them.
#  3. writes Robolectric's com/android/tools/test_config.properties (binary resources mode)
# usage: android-res.sh <basedir> <builddir> <app.package> <extra:packages> [android-all jar]
set -euo pipefail
BASE=$1; T=$2; PKG=$3; EXTRA=${4:-}; ANDROID_JAR=${5:-}
command -v aapt2 >/dev/null || { echo "aapt2 missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
[ -f "$FW" ] || { echo "$FW missing: apt-get install -y android-framework-res" >&2; exit 1; }
MANIFEST=$BASE/src/main/AndroidManifest.xml
RES=$BASE/src/main/res; ASSETS=$BASE/src/main/assets; IDS=$BASE/scripts/stable-ids.txt
GEN=$T/generated-sources/r
WORK=$T/android-res
STAMP=$WORK/.stamp
INPUTS=("$RES" "$MANIFEST" "$0" "$BASE/scripts/aar-r.py")
[ -d "$ASSETS" ] && INPUTS+=("$ASSETS"); [ -f "$IDS" ] && INPUTS+=("$IDS")

# skip when nothing changed since the last run (the AAR set by name and size; the inputs by time)
AARSIG=$( (cd "$T/aars" && ls -lR | awk '{print $5, $NF}') | md5sum | cut -d' ' -f1)
if [ -f "$STAMP" ] && [ "$(cat "$STAMP")" = "$AARSIG" ] && [ -f "$T/resources.ap_" ] && [ -d "$GEN" ] && \
   [ -d "$T/classes/androidx" ] && [ -z "$(find "${INPUTS[@]}" -newer "$STAMP" -print -quit)" ]; then
  echo "android-res: up to date"; exit 0
fi
rm -rf "$WORK" "$GEN"; mkdir -p "$WORK/aar" "$WORK/flat" "$GEN" "$T/classes" "$T/test-classes"

extract() { # zip dir [entries...]
  local z=$1 d=$2; shift 2; mkdir -p "$d"
  unzip -qqo "$z" "$@" -d "$d" 2>/dev/null || [ $? -eq 11 ]   # 11: no matching entry
}

MAIN_AARS=(); TEST_AARS=()
for a in "$T"/aars/main/*.aar; do [ -f "$a" ] && MAIN_AARS+=("$a"); done
for a in "$T"/aars/test/*.aar; do [ -f "$a" ] && [ ! -f "$T/aars/main/$(basename "$a")" ] && TEST_AARS+=("$a"); done

RES_AARS=()
for a in "${MAIN_AARS[@]}" "${TEST_AARS[@]}"; do
  n=$(basename "$a" .aar); d=$WORK/aar/$n
  extract "$a" "$d" classes.jar 'libs/*' 'res/*' AndroidManifest.xml R.txt
  dest=$T/classes; [[ " ${TEST_AARS[*]-} " == *" $a "* ]] && dest=$T/test-classes
  for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && extract "$j" "$dest"; done
  # resources for API 30+ name framework resources that API 29's framework-res.apk lacks: leave them out
  [ -d "$d/res" ] && find "$d/res" -maxdepth 1 -type d -regex '.*-v[3-9][0-9]' -exec rm -rf {} +
  [ "$dest" = "$T/classes" ] && [ -d "$d/res" ] && [ -s "$d/R.txt" ] && RES_AARS+=("$n")
done
rm -f "$T/classes/META-INF/MANIFEST.MF" "$T/test-classes/META-INF/MANIFEST.MF"

aapt2 compile --dir "$RES" -o "$WORK/flat/app.zip"
LINK_ARGS=(-I "$FW" --manifest "$MANIFEST" --auto-add-overlay)
[ -f "$IDS" ] && LINK_ARGS+=(--stable-ids "$IDS")
[ -d "$ASSETS" ] && LINK_ARGS+=(-A "$ASSETS")
for try in 1 2 3 4 5 6; do
  OVERLAYS=()
  for n in "${RES_AARS[@]}"; do
    [ -f "$WORK/flat/$n.zip" ] || aapt2 compile --dir "$WORK/aar/$n/res" -o "$WORK/flat/$n.zip"
    OVERLAYS+=(-R "$WORK/flat/$n.zip")
  done
  if aapt2 link -o "$T/resources.ap_" "${LINK_ARGS[@]}" "${OVERLAYS[@]}" -R "$WORK/flat/app.zip" \
       --java "$GEN" ${EXTRA:+--extra-packages "$EXTRA"} --output-text-symbols "$WORK/R.txt" 2>"$WORK/link.err"; then
    break
  fi
  # framework attributes that API 29 lacks: take them out of the AARs that use them, then link again
  NEWER=$(grep -oE "(resource android:attr/|attribute android:)[A-Za-z]+ not found" "$WORK/link.err" \
          | sed -E 's/.*[/:]([A-Za-z]+) not found/\1/' | sort -u || true)
  if [ -z "$NEWER" ] || [ $try = 6 ]; then cat "$WORK/link.err" >&2; exit 1; fi
  for n in "${RES_AARS[@]}"; do
    hit=0
    for x in $NEWER; do
      files=$(grep -rl "android:$x\b" "$WORK/aar/$n/res" || true)
      [ -z "$files" ] && continue; hit=1
      sed -i -E "/<attr name=\"android:$x\"\/>/d; /<item name=\"android:$x\">.*<\/item>/d; s/ android:$x=\"[^\"]*\"//g" $files
    done
    [ $hit = 1 ] && rm -f "$WORK/flat/$n.zip"
  done
done

# R classes of the AAR packages: only their own symbols (their R.txt), ids from the linked table
ANDROID_JAR=${ANDROID_JAR:-$HOME/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar}
python3 "$BASE/scripts/aar-r.py" "$WORK/R.txt" "$GEN" "$PKG:$EXTRA" "$WORK/aar" "$ANDROID_JAR" "${RES_AARS[@]}"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$MANIFEST
android_custom_package=$PKG
PROPS
echo "$AARSIG" > "$STAMP"
echo "android-res: ${#MAIN_AARS[@]} main + ${#TEST_AARS[@]} test AARs; R for $PKG:$EXTRA and ${#RES_AARS[@]} AAR packages"
