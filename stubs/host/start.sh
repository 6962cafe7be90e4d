#!/bin/sh
# The start: builds the app and runs it under Robolectric (its host) against the servers in
# stubs/server, reading commands on standard input. See README.md.
cd "$(dirname "$0")/../.." || exit 1
mvn -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt >&2 || exit 1
exec java -Drobolectric.usePreinstrumentedJars=false -Djava.io.tmpdir=target/tmp \
	-cp "target/test-classes:target/classes:target/aar/monitor/classes.jar:$(cat target/classpath.txt)" \
	com.study.dian.host.Start
