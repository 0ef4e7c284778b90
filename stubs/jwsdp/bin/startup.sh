#!/bin/sh
# Stand-in for Tomcat's startup.sh of the Java Web Services Developer Pack: starts the small HTTP
# server de.melsatix.stubs.JwsdpServer on localhost:8080 in the background and returns at once.
# It serves what is deployed into ../webapps; its output goes to ../logs/launcher.server.log.
home=$(cd "$(dirname "$0")/.." && pwd)
stubs=$(cd "$home/.." && pwd)
cp="$stubs/target/stubs.jar"
[ -f "$cp" ] || cp="$stubs/target/classes"
mkdir -p "$home/logs" "$home/webapps"
if [ -f "$home/logs/server.pid" ] && kill -0 "$(cat "$home/logs/server.pid")" 2>/dev/null; then
  echo "Server already running (pid $(cat "$home/logs/server.pid"))"
  exit 0
fi
log="$home/logs/launcher.server.log"
touch "$log"
before=$(wc -l <"$log")
nohup java -cp "$cp" de.melsatix.stubs.JwsdpServer "$home" >>"$log" 2>&1 </dev/null &
echo $! >"$home/logs/server.pid"
# Wait until the port answers (or the server has died).
i=0
while [ $i -lt 50 ]; do
  if ! kill -0 "$(cat "$home/logs/server.pid")" 2>/dev/null; then
    echo "Server did not start, see $log"
    rm -f "$home/logs/server.pid"
    exit 1
  fi
  tail -n +$((before + 1)) "$log" | grep -q "JWSDP stand-in: serving" && break
  sleep 0.2
  i=$((i + 1))
done
echo "Server started (pid $(cat "$home/logs/server.pid")) on http://localhost:8080/"
