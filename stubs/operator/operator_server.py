#!/usr/bin/env python3
"""Stand-in for the operator's servers, used by the tests and the start command.

One process on 127.0.0.1 answers the paths of all four operator servers the app talks to:
- activation/licence (v1/license/status, v1/trial/status, v1/managed-playlists, .../receipt):
  always refuses, as the real server refuses a device it does not know (403 device_not_activated;
  the trial answers "no trial"). Nothing here grants a licence, a trial or a playlist.
- app updates (v1/app-update?edition=E, v1/app-update/apk?edition=E): answers from the APK file it
  holds (--apk, default update.apk next to this file): version info with the file's real SHA-256
  and --version-code (default: the app's BuildConfig.VERSION_CODE + 1; 0 means nothing newer,
  answered 204), and the file itself.
- diagnostics collector (POST v1/diagnostics): keeps every body it receives, in memory.
- managed VPN policy (v1/vpn/policy): answers "not authorized" (no tunnel config, no relays), as the
  subscription server answers an unknown device. It never authorizes.

Usage: python3 stubs/operator/operator_server.py [--port N] [--apk PATH] [--version-code N]
Once listening it prints one line "PORT <n>" and serves until killed.
Test hooks: GET /control/diagnostics lists the diagnostics bodies received (JSON);
GET /control/diagnostics-status?code=N makes the next diagnostics POST answer HTTP N.
"""
import argparse
import hashlib
import json
import re
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from pathlib import Path
from urllib.parse import parse_qs, urlsplit

HERE = Path(__file__).resolve().parent
BUILD_CONFIG = HERE.parents[1] / "src/main/java/app/zaldebex/player/BuildConfig.java"
JSON = "application/json; charset=utf-8"

# The refusal ActivationManager reads on 403 ({"error": ...}); device_not_activated locks the device.
REFUSAL = {"error": "device_not_activated"}
# An unknown device has no trial: active false (a valid instant, so the app parses it and keeps the
# licence refusal on screen).
NO_TRIAL = {"active": False, "expires_at": "1970-01-01T00:00:00Z"}
# ManagedVpnPolicy of a device without a subscription: nothing authorized, no config, no relay.
NOT_AUTHORIZED = {
    "authorized": False,
    "active": False,
    "config": None,
    "transport": "none",
    "relay_servers": [],
    "relay_base": None,
    "relay_policy": 0,
    "relay_token": None,
}

lock = threading.Lock()
diagnostics = []
state = {"diagnostics_code": None}
release = {}


def app_version():
    text = BUILD_CONFIG.read_text("utf-8") if BUILD_CONFIG.exists() else ""
    code = re.search(r"VERSION_CODE\s*=\s*(\d+)", text)
    name = re.search(r'VERSION_NAME\s*=\s*"([^"]*)"', text)
    return (int(code[1]) if code else 143), (name[1] if name else "1.7.33")


def next_name(name):
    # 1.7.33 -> 1.7.34: the release's display name follows the app's own scheme.
    m = re.fullmatch(r"(.*?)(\d+)", name)
    return f"{m[1]}{int(m[2]) + 1}" if m else name + "+1"


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def do_GET(self):
        self.route("GET")

    def do_POST(self):
        self.route("POST")

    def route(self, method):
        url = urlsplit(self.path)
        path, q = url.path, parse_qs(url.query)
        n = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(n) if n > 0 else b""
        if path == "/v1/trial/status":
            return self.json(200, NO_TRIAL)
        if path.startswith(("/v1/license/", "/v1/trial/", "/v1/managed-playlists", "/v1/activation")):
            return self.json(403, REFUSAL)
        if path == "/v1/vpn/policy":
            return self.json(200, NOT_AUTHORIZED)
        if path == "/v1/app-update" and method == "GET":
            if release["version_code"] <= 0:
                return self.send(204, b"", None)
            info = {k: release[k] for k in ("version_code", "version_name", "sha256")}
            return self.json(200, info)
        if path == "/v1/app-update/apk" and method == "GET":
            return self.send(200, release["bytes"], "application/vnd.android.package-archive")
        if path == "/v1/diagnostics" and method == "POST":
            with lock:
                code = state["diagnostics_code"] or 204
                state["diagnostics_code"] = None
                text = body.decode("utf-8", "replace")
                try:
                    received = json.loads(text)
                except ValueError:
                    received = text
                diagnostics.append({"status": code, "content_type": self.headers.get("Content-Type"),
                                    "body": received})
            return self.send(code, b"", None)
        if path == "/control/diagnostics":
            with lock:
                return self.json(200, list(diagnostics))
        if path == "/control/diagnostics-status":
            with lock:
                state["diagnostics_code"] = int(q.get("code", ["204"])[0])
            return self.json(200, {"next_status": state["diagnostics_code"]})
        self.json(404, {"error": "not_found"})

    def json(self, status, value):
        self.send(status, json.dumps(value, ensure_ascii=False).encode(), JSON)

    def send(self, status, data, ctype):
        self.send_response(status)
        if ctype:
            self.send_header("Content-Type", ctype)
        if status != 204:
            self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        if status != 204:
            self.wfile.write(data)


def main():
    code, name = app_version()
    parser = argparse.ArgumentParser(description="operator servers stand-in")
    parser.add_argument("--port", type=int, default=0)
    parser.add_argument("--apk", default=str(HERE / "update.apk"))
    parser.add_argument("--version-code", type=int, default=code + 1)
    args = parser.parse_args()
    data = Path(args.apk).read_bytes()
    release.update(version_code=args.version_code, version_name=next_name(name),
                   sha256=hashlib.sha256(data).hexdigest(), bytes=data)
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    server.daemon_threads = True
    print(f"PORT {server.server_port}", flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
