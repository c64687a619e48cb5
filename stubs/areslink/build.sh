#!/usr/bin/env bash
# Builds the stand-in libareslink.so (see areslink.c) into the folder given as $1
# (default: target/native). Run the program with -Djava.library.path=<that folder>.
# Needs gcc and a JDK (JAVA_HOME, else the JDK of the javac on PATH).
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
out=${1:-$here/../../target/native}
jh=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$out"
gcc -O2 -Wall -shared -fPIC -I"$jh/include" -I"$jh/include/linux" -o "$out/libareslink.so" "$here/areslink.c" -lpthread
echo "built $out/libareslink.so"
