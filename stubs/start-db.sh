#!/usr/bin/env bash
# Stand-in for Oracle Database: starts a local PostgreSQL server on 127.0.0.1:55432 (one already
# running there is reused), creates the database garrirex and loads src/main/resources/db/schema.sql,
# which keeps what is there. Its data stays in $GARRIREX_PGDATA (default /tmp/garrirex-pgdata).
# Needs Debian's postgresql package; as root, the server runs as the user postgres.
set -euo pipefail
cd "$(dirname "$0")/.."
PORT=55432
DATA=${GARRIREX_PGDATA:-/tmp/garrirex-pgdata}
BIN=$(ls -d /usr/lib/postgresql/*/bin 2>/dev/null | sort -V | tail -n 1)
if [ -z "$BIN" ]; then
    echo "No PostgreSQL server here: apt-get install postgresql" >&2
    exit 1
fi
AS_PG=()
if [ "$(id -u)" = 0 ]; then
    AS_PG=(runuser -u postgres --)
fi
if ! "$BIN/pg_isready" -q -h 127.0.0.1 -p "$PORT"; then
    if [ ! -f "$DATA/PG_VERSION" ]; then
        mkdir -p "$DATA"
        if [ "$(id -u)" = 0 ]; then chown postgres "$DATA"; fi
        "${AS_PG[@]}" "$BIN/initdb" -D "$DATA" -U postgres --auth=trust >/dev/null
    fi
    "${AS_PG[@]}" "$BIN/pg_ctl" -D "$DATA" -l "$DATA/server.log" -w -o "-h 127.0.0.1 -p $PORT -k $DATA" start
fi
PSQL=("$BIN/psql" -h 127.0.0.1 -p "$PORT" -U postgres -v ON_ERROR_STOP=1 -q)
if [ -z "$("${PSQL[@]}" -d postgres -tAc "SELECT 1 FROM pg_database WHERE datname = 'garrirex'")" ]; then
    "${PSQL[@]}" -d postgres -c "CREATE DATABASE garrirex"
fi
"${PSQL[@]}" -d garrirex -f src/main/resources/db/schema.sql
