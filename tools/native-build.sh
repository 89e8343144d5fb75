#!/bin/bash
# Build step (generate-sources): compiles the C stand-in of the native library "AndroidLibrary"
# (src/main/c) with gcc and the JDK's JNI headers into target/native/libAndroidLibrary.so, which
# the tests find through -Djava.library.path. Run by Maven from the project root.
set -euo pipefail
JDK=${JAVA_HOME:-}
[ -n "$JDK" ] && [ -f "$JDK/include/jni.h" ] || JDK=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p target/native
gcc -shared -fPIC -O2 -Wall -Wno-unused-variable -Wno-unused-parameter \
  -I"$JDK/include" -I"$JDK/include/linux" \
  -o target/native/libAndroidLibrary.so src/main/c/*.c -lpthread
