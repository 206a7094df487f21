#!/bin/bash
# Copies the first commit's sources into the build's source root, less the files the pom excludes.
# usage: app-sources.sh <src/main/java> <dest> "<excluded paths, relative to src/main/java; a path
#        ending in / excludes the whole folder>"
set -euo pipefail
SRC=$1 DEST=$2
rm -rf "$DEST"
mkdir -p "$DEST"
(cd "$SRC" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' | sort) > "$DEST.all"
tr -s ' \t\n' '\n' <<< "$3" | sed '/^$/d' | sort -u > "$DEST.excluded"
# a file is out when it is listed, or lies below a listed folder
awk 'NR == FNR { if ($0 ~ /\/$/) dirs[$0]; else files[$0]; next }
     { if ($0 in files) next; for (d in dirs) if (index($0, d) == 1) next; print }' \
    "$DEST.excluded" "$DEST.all" > "$DEST.included"
(cd "$SRC" && xargs -r cp -p --parents -t "$DEST") < "$DEST.included"
echo "app-sources: $(wc -l < "$DEST.included") of $(wc -l < "$DEST.all") files in the build"
