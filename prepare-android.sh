#!/bin/sh
# Android preparation for the Maven build (run by exec-maven-plugin at generate-sources, from the project root).
#   sh prepare-android.sh [framework-res.apk]
#   env BUILD_EXCLUDES: source files left out of the build (pom property build.excludes).
# Does:
#   1. target/src-java: symlinks to src/main/java/**/*.{java,kt} minus BUILD_EXCLUDES (the compile source root)
#   2. every AAR in target/aar (target/test-aar) -> target/aar/NAME/ ; its classes.jar and libs/*.jar unzipped
#      into target/classes (target/test-classes)
#   3. aapt2 compile (--legacy) of each AAR's res and of src/main/res; aapt2 link against framework-res.apk
#      -> target/app-res.apk, R.java for the manifest package, `app` and every AAR package in target/generated-sources/r
#   4. target/test-classes/com/android/tools/test_config.properties for Robolectric
set -eu

FW=${1:-/usr/share/android-framework-res/framework-res.apk}
BASE=$(pwd)
T=$BASE/target
MANIFEST=$BASE/src/main/AndroidManifest.xml
STABLE_IDS=$BASE/src/main/stable-ids.txt

for tool in aapt2 unzip; do
  command -v $tool >/dev/null 2>&1 || { echo "prepare-android: $tool missing (apt-get install -y aapt android-framework-res unzip)" >&2; exit 1; }
done
[ -f "$FW" ] || { echo "prepare-android: $FW missing (apt-get install -y android-framework-res)" >&2; exit 1; }
[ -f "$MANIFEST" ] || { echo "prepare-android: $MANIFEST missing" >&2; exit 1; }

# classes are rebuilt every run (AAR classes below, then kotlinc/javac): no stale class of an excluded file stays
rm -rf "$T/classes" "$T/test-classes"
mkdir -p "$T/classes" "$T/test-classes" "$T/aar" "$T/test-aar"

# ---- 1. source mirrors minus the excluded files --------------------------------------------------------------
# Each pattern is a shell glob (case syntax, * also matches "/"), a trailing "/" means the whole directory.
# src/main/java files are matched by their path relative to src/main/java, stubs/ files by "stubs/<path>".
EXCL=$(printf '%s' "${BUILD_EXCLUDES:-}" | tr ',' ' ')
: > "$T/excluded-sources.txt"
mirror() {  # $1 = source root, $2 = mirror dir, $3 = prefix for matching
  rm -rf "$2"; mkdir -p "$2"
  [ -d "$1" ] || return 0
  ( cd "$1" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort ) > "$2.list"
  set -f   # patterns stay patterns
  while IFS= read -r f; do
    skip=
    for p in $EXCL; do
      case "$p" in */) p="$p*" ;; esac
      # shellcheck disable=SC2254
      case "$3$f" in $p) skip=1; break ;; esac
    done
    if [ -n "$skip" ]; then
      echo "$3$f" >> "$T/excluded-sources.txt"
    else
      d=$(dirname "$f")
      if [ ! -d "$2/$d" ]; then mkdir -p "$2/$d"; fi
      ln -s "$BASE/$1/$f" "$2/$f"
    fi
  done < "$2.list"
  set +f
  rm -f "$2.list"
}
mirror src/main/java "$T/src-java" ""
mirror stubs "$T/src-stubs" "stubs/"
echo "prepare-android: $(wc -l < "$T/excluded-sources.txt") source file(s) left out (target/excluded-sources.txt)"

# ---- 2. AARs: unzip, classes into the output dirs --------------------------------------------------------
rm -rf "$T/res-flat" "$T/generated-sources/r"
mkdir -p "$T/res-flat" "$T/generated-sources/r"
PKGS=app
RES_ZIPS=
LIB_RES=            # "name dir" lines, support-library ones first so androidx wins on overlaps

unpack() {  # $1 = aar dir, $2 = class output dir
  for aar in "$1"/*.aar; do
    [ -f "$aar" ] || continue
    name=$(basename "$aar" .aar)
    out=$1/$name
    rm -rf "$out"; mkdir -p "$out"
    unzip -q -o "$aar" -d "$out"
    if [ -f "$out/classes.jar" ]; then unzip -q -o "$out/classes.jar" -d "$2"; fi
    for j in "$out"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$2"; fi
    done
    has_res=
    if [ -d "$out/res" ] && [ -n "$(find "$out/res" -type f | head -n 1)" ]; then has_res=1; fi
    if [ -n "$has_res" ] || [ -s "$out/R.txt" ]; then
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -n 1)
      if [ -n "$pkg" ]; then PKGS="$PKGS:$pkg"; fi
    fi
    if [ -n "$has_res" ]; then LIB_RES="$LIB_RES
$name $out/res"; fi
  done
}
unpack "$T/aar" "$T/classes"
unpack "$T/test-aar" "$T/test-classes"

# ---- 3. aapt2 ----------------------------------------------------------------------------------------------
ordered=$( { printf '%s\n' "$LIB_RES" | grep -E '^(com\.android\.support|android\.arch)\.' || true
             printf '%s\n' "$LIB_RES" | grep -vE '^(com\.android\.support|android\.arch)\.' | grep . || true; } )
# compile in parallel (4 at a time)
i=0
while read -r name dir; do
  [ -n "$name" ] || continue
  aapt2 compile --legacy --dir "$dir" -o "$T/res-flat/$name.zip" &
  i=$((i + 1)); if [ $((i % 4)) -eq 0 ]; then wait; fi
  RES_ZIPS="$RES_ZIPS -R $T/res-flat/$name.zip"
done <<EOF
$ordered
EOF
wait
for z in $(printf '%s\n' "$RES_ZIPS" | tr ' ' '\n' | grep '\.zip$'); do
  [ -f "$z" ] || { echo "prepare-android: aapt2 compile failed for $z" >&2; exit 1; }
done
if [ -d src/main/res ] && [ -n "$(find src/main/res -type f | head -n 1)" ]; then
  aapt2 compile --legacy --dir src/main/res -o "$T/res-flat/app.zip"
  RES_ZIPS="$RES_ZIPS -R $T/res-flat/app.zip"      # last: the app overrides the libraries
fi
MANIFEST_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -n 1)
# R classes only for the packages whose R is used: by a library's classes (constant pool "pkg/path/R$...")
# or by a source file ("pkg.R"); `app` always. All of them would be ~100 MB of R.java.
grep -rhoa '[A-Za-z0-9_/]*/R\$[a-z]' "$T/classes" "$T/test-classes" 2>/dev/null | sed 's|/R\$.*||; s|/|.|g' | sort -u > "$T/r-used.txt" || true
printf '%s\n' "$PKGS" | tr ':' '\n' | grep . | sed 's/$/.R/' > "$T/r-candidates.txt"
grep -rhoF -f "$T/r-candidates.txt" src stubs 2>/dev/null | sed 's/\.R$//' | sort -u >> "$T/r-used.txt" || true
PKGS=$(printf '%s\n' "$PKGS" | tr ':' '\n' | grep . | grep -vxF "$MANIFEST_PKG" | awk '!seen[$0]++' \
       | grep -xF -f "$T/r-used.txt" -e app | paste -sd: -)
STABLE=
if [ -f "$STABLE_IDS" ]; then STABLE="--stable-ids $STABLE_IDS"; fi
# shellcheck disable=SC2086
aapt2 link -o "$T/app-res.apk" --manifest "$MANIFEST" -I "$FW" $STABLE --auto-add-overlay \
  $RES_ZIPS --java "$T/generated-sources/r" --extra-packages "$PKGS"
echo "prepare-android: linked $(printf '%s\n' "$RES_ZIPS" | grep -o '\.zip' | wc -l) res sets; R for $MANIFEST_PKG:$PKGS"

# ---- 4. Robolectric config ---------------------------------------------------------------------------------
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$T/app-res.apk
android_custom_package=$MANIFEST_PKG
EOF
