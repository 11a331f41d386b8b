#!/bin/bash
# The tests against the stand-in server (stubs/server) for the app's fixed hosts: compile, start the
# server as its own JVM on 127.0.0.1:443 (HTTPS, WebSocket) and :123/udp (NTP) with its files in
# target/net (hosts, truststore.p12, record.jsonl, uploads/), run `mvn -B test "$@"`, stop the server.
set -euo pipefail
cd "$(dirname "$0")/.."
NET_DIR="$PWD/target/net"

mvn -q -B test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test-cp.txt

mkdir -p "$NET_DIR"
rm -f "$NET_DIR/server.ready"
java -cp "target/test-classes:target/classes:$(cat target/test-cp.txt)" standin.StandInServerKt \
    --dir "$NET_DIR" --data "$PWD/stubs/server/data" > target/standin.log 2>&1 &
SERVER_PID=$!
trap 'kill $SERVER_PID 2>/dev/null || true; wait $SERVER_PID 2>/dev/null || true' EXIT
for _ in $(seq 1 300); do
    [ -f "$NET_DIR/server.ready" ] && break
    kill -0 $SERVER_PID 2>/dev/null || { cat target/standin.log; echo "stand-in server stopped"; exit 1; }
    sleep 0.1
done
[ -f "$NET_DIR/server.ready" ] || { cat target/standin.log; echo "stand-in server not ready"; exit 1; }

mvn -B test "$@"
