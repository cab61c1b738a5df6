#!/bin/sh
# Stand-in services for manual runs: starts the stub server (stubs/java/stubserver) on http://127.0.0.1:18089/
# with the data in stubs/data (another folder: JAVA_OPTS=-Dstubs.data=DIR). Ctrl-C stops it.
set -e
cd "$(dirname "$0")/.."
mkdir -p target/stubserver
mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/stubserver/cp.txt >/dev/null 2>&1 || { echo "mvn dependency:build-classpath failed" >&2; exit 1; }
GSON="$(tr ':' '\n' < target/stubserver/cp.txt | grep '/gson-[0-9.]*\.jar$' | head -n 1)"
javac -d target/stubserver -cp "$GSON" stubs/java/stubserver/*.java
exec java $JAVA_OPTS -cp "target/stubserver:$GSON" stubserver.StubServer
