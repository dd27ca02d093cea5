#!/usr/bin/env bash
# Compiles the stand-in for the native engine library (stubs/native) into target/native.
set -euo pipefail
cd "$(dirname "$0")/.."
[ -d stubs/native ] || exit 0
jh=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p target/native
gcc -shared -fPIC -O2 -I"$jh/include" -I"$jh/include/linux" stubs/native/*.c -o target/native/lib$(cat stubs/native/NAME).so
