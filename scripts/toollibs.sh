#!/usr/bin/env bash
# Builds the stand-in for the native library libToolLibs (stubs/native/toollibs.c, README "Stand-ins")
# with gcc and the JNI headers of the JDK at $1 (Maven's java.home) into target/native, the directory
# that the tests' java.library.path names.
set -euo pipefail
cd "$(dirname "$0")/.."
jdk=${1:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p target/native
gcc -shared -fPIC -O2 -Wall -Wno-format-truncation -I"$jdk/include" -I"$jdk/include/linux" -o target/native/libToolLibs.so \
  stubs/native/toollibs.c -lpthread
