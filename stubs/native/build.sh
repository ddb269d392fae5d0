#!/bin/sh
# Builds the stand-in native library libRefractionFFT.so (see RefractionFFT.c) into the directory given
# as the first argument (default: the current directory). Needs gcc and a JDK (JAVA_HOME, else the javac
# on PATH).
set -e
SRC="$(dirname "$0")/RefractionFFT.c"
OUT="${1:-.}"
JAVA_HOME="${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}"
mkdir -p "$OUT"
gcc -shared -fPIC -O2 -Wall -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" -o "$OUT/libRefractionFFT.so" "$SRC" -lm -lpthread
