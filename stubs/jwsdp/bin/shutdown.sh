#!/bin/sh
# Stand-in for Tomcat's shutdown.sh of the Java Web Services Developer Pack: stops the server
# started by startup.sh (its process id is in ../logs/server.pid).
home=$(cd "$(dirname "$0")/.." && pwd)
pidfile="$home/logs/server.pid"
if [ ! -f "$pidfile" ]; then
  echo "Server is not running"
  exit 1
fi
kill "$(cat "$pidfile")" 2>/dev/null
rm -f "$pidfile"
echo "Server stopped"
