#!/usr/bin/env bash
# Build step: compiles the stand-in JNI library of com.dortefen.uc.RsaCryptService
# (stubs/native/rsa) into <target>/native/libcom_dortefen_uc_rsa.so, found through
# -Djava.library.path=<target>/native.
set -euo pipefail
base=$1
t=${2:-$base/target}
jdk=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$t/native"
gcc -O2 -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" \
  "$base/stubs/native/rsa/rsa.c" -o "$t/native/libcom_dortefen_uc_rsa.so"
