#!/bin/bash
# Copies the first commit's sources into the build's source root, less the files the pom excludes.
# usage: app-sources.sh <src/main/java> <dest> "<excluded paths, relative to src/main/java>"
set -euo pipefail
SRC=$1 DEST=$2
rm -rf "$DEST"
mkdir -p "$DEST"
(cd "$SRC" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' | sort) > "$DEST.all"
tr -s ' \t\n' '\n' <<< "$3" | sed '/^$/d' | sort -u > "$DEST.excluded"
comm -23 "$DEST.all" "$DEST.excluded" | (cd "$SRC" && xargs -r cp -p --parents -t "$DEST")
echo "app-sources: $(comm -23 "$DEST.all" "$DEST.excluded" | wc -l) of $(wc -l < "$DEST.all") files in the build"
