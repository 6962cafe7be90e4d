#!/bin/sh
# The start: builds the app and runs it under Robolectric (its host) against the servers in
# stubs/server, reading commands on standard input. See README.md. BUILD_DIR picks the build folder.
cd "$(dirname "$0")/../.." || exit 1
B=${BUILD_DIR:-$PWD/target}
mvn -q test-compile dependency:build-classpath -Dbuild.dir="$B" -Dmdep.outputFile="$B/classpath.txt" >&2 || exit 1
exec java -Drobolectric.usePreinstrumentedJars=false -Djava.io.tmpdir="$B/tmp" \
	-cp "$B/test-classes:$B/classes:$B/aar/monitor/classes.jar:$(cat "$B/classpath.txt")" \
	com.study.dian.host.Start "$B/screens"
