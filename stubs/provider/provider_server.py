#!/usr/bin/env python3
"""Stand-in for an Xtream-style IPTV provider, used by the tests and the start command.

Serves on 127.0.0.1 what the app reads from a provider: player_api.php (login, categories, streams,
film and series info, EPG), the media paths /live/, /movie/, /series/, /timeshift/ (small MPEG-TS
made here, an HLS playlist for .m3u8) and the images its catalogue names (/img/<name>.png), all
answered by filtering catalogue.json next to this file.

Usage: python3 stubs/provider/provider_server.py [--port N]   (0 or absent: any free port)
Once listening it prints one line "PORT <n>" and serves until killed.
Test hook: GET /control/status?code=N[&path=P] makes the next player_api or media request (whose path
starts with P) answer HTTP N.
"""
import argparse
import base64
import json
import re
import struct
import threading
import time
import zlib
from datetime import datetime
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from pathlib import Path
from urllib.parse import parse_qs, urlsplit
from zoneinfo import ZoneInfo

RAW = Path(__file__).with_name("catalogue.json").read_text("utf-8")
CAT = json.loads(RAW)
TZ = ZoneInfo(CAT["server"]["timezone"])
STARTED = int(time.time())
SLOT = 1800
ACCOUNTS = {a["username"]: a for a in CAT["accounts"]}
EPISODES = {e["id"]: e for s in CAT["series"] for eps in s["episodes"].values() for e in eps}
HIDDEN = ("info", "seasons", "episodes")
pending = {"code": None, "path": ""}
lock = threading.Lock()


def crc32_mpeg(data):
    crc = 0xFFFFFFFF
    for b in data:
        crc ^= b << 24
        for _ in range(8):
            crc = ((crc << 1) ^ 0x04C11DB7 if crc & 0x80000000 else crc << 1) & 0xFFFFFFFF
    return crc


def section(body):
    return b"\x00" + body + struct.pack(">I", crc32_mpeg(body))


def packet(pid, cc, payload, start):
    return bytes([0x47, (0x40 if start else 0) | pid >> 8, pid & 0xFF, 0x10 | cc % 16]) + payload + b"\xff" * (184 - len(payload))


def pcr_packet(pid, cc, payload, base):
    """A packet whose adaptation field carries a PCR (90 kHz base, no extension), then payload."""
    adaptation = bytes([0x10]) + struct.pack(">IH", base >> 1 & 0xFFFFFFFF, (base & 1) << 15 | 0x7E00)
    stuffing = 184 - 1 - len(adaptation) - len(payload)
    return (bytes([0x47, 0x40 | pid >> 8, pid & 0xFF, 0x30 | cc % 16, len(adaptation) + stuffing])
            + adaptation + b"\xff" * stuffing + payload)


def pts(v):
    return bytes([0x21 | (v >> 29) & 0x0E, (v >> 22) & 0xFF, 0x01 | (v >> 14) & 0xFE, (v >> 7) & 0xFF, 0x01 | (v << 1) & 0xFE])


def exp_golomb(bits, value, signed=False):
    """Appends value to the bit list in H.264's Exp-Golomb code (ue, or se when signed)."""
    if signed:
        value = 2 * value - 1 if value > 0 else -2 * value
    code = bin(value + 1)[2:]
    bits += [0] * (len(code) - 1) + [int(c) for c in code]


def nal(kind, fields):
    """A NAL unit with start code from (width, value) fields, 'ue'/'se' widths meaning Exp-Golomb."""
    bits = []
    for width, value in fields:
        if width in ("ue", "se"):
            exp_golomb(bits, value, width == "se")
        else:
            bits += [(value >> i) & 1 for range_ in [range(width - 1, -1, -1)] for i in range_]
    bits += [1] + [0] * (-(len(bits) + 1) % 8)
    rbsp = bytes(int("".join(map(str, bits[i:i + 8])), 2) for i in range(0, len(bits), 8))
    out = bytearray()
    for b in rbsp:
        if len(out) >= 2 and out[-1] == 0 and out[-2] == 0 and b <= 3:
            out.append(3)
        out.append(b)
    return b"\x00\x00\x00\x01" + bytes([kind]) + bytes(out)


# Baseline 320x240: the parameter sets a player needs to know the video format.
SPS = nal(0x67, [(8, 66), (8, 0xC0), (8, 30), ("ue", 0), ("ue", 0), ("ue", 2), ("ue", 1), (1, 0),
                 ("ue", 19), ("ue", 14), (1, 1), (1, 1), (1, 0), (1, 0)])
PPS = nal(0x68, [("ue", 0), ("ue", 0), (1, 0), (1, 0), ("ue", 0), ("ue", 0), ("ue", 0), (1, 0), (2, 0),
                 ("se", 0), ("se", 0), ("se", 0), (1, 1), (1, 0), (1, 0)])


def make_ts(groups):
    """PAT, PMT (one H.264 stream on PID 0x100, its PCR PID) and video PES packets (access unit
    delimiter, SPS, PPS), 188 bytes each."""
    pat = section(bytes([0x00, 0xB0, 13, 0, 1, 0xC1, 0, 0, 0, 1, 0xF0, 0x00]))
    pmt = section(bytes([0x02, 0xB0, 18, 0, 1, 0xC1, 0, 0, 0xE1, 0x00, 0xF0, 0x00, 0x1B, 0xE1, 0x00, 0xF0, 0x00]))
    out = bytearray()
    for g in range(groups):
        out += packet(0, g, pat, True) + packet(0x1000, g, pmt, True)
        pes = b"\x00\x00\x01\xe0\x00\x00\x80\x80\x05" + pts(g * 3600) + b"\x00\x00\x00\x01\x09\xf0" + SPS + PPS
        for i in range(6):
            # The first packet of each group carries the PCR, so players can tell the duration.
            out += pcr_packet(0x100, g * 6, pes, g * 3600) if i == 0 else packet(0x100, g * 6 + i, b"", False)
    return bytes(out)


TS = make_ts(64)


def png(name):
    r, g, b = zlib.crc32(name.encode()).to_bytes(4, "big")[:3]
    w, h = 32, 18

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))

    raw = (b"\x00" + bytes([r, g, b]) * w) * h
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def find(rows, key, value):
    return next((r for r in rows if str(r[key]) == str(value)), None)


def strip(row):
    return {k: v for k, v in row.items() if k not in HIDDEN}


def b64(text):
    return base64.b64encode(text.encode()).decode()


def local(ts):
    return datetime.fromtimestamp(ts, TZ).strftime("%Y-%m-%d %H:%M:%S")


def archive_days(stream):
    return int(stream["tv_archive_duration"]) if stream["tv_archive"] else 0


def programmes(stream, now):
    """30-minute slots from the archive window (at least 24 h) back to 48 h ahead."""
    names = CAT["epg"].get(stream["epg_channel_id"] or "")
    if not names:
        return []
    days = archive_days(stream)
    out = []
    for n in range((now - max(days, 1) * 86400) // SLOT, (now + 2 * 86400) // SLOT + 1):
        start, stop = n * SLOT, (n + 1) * SLOT
        title = names[n % len(names)]
        out.append({"id": f"{stream['stream_id']}{n}", "epg_id": "1", "title": b64(title), "lang": "fr",
                    "start": local(start), "end": local(stop), "description": b64(f"{title} sur {stream['name']}."),
                    "channel_id": stream["epg_channel_id"], "start_timestamp": str(start), "stop_timestamp": str(stop),
                    "now_playing": int(start <= now < stop),
                    "has_archive": int(days > 0 and stop <= now and start >= now - days * 86400)})
    return out


def login(acc, host, port):
    now = int(time.time())
    return {"user_info": {"username": acc["username"], "password": acc["password"], "message": "", "auth": 1,
                          "status": acc["status"], "exp_date": str(STARTED + acc["exp_days"] * 86400),
                          "is_trial": acc["is_trial"], "active_cons": "0", "created_at": str(STARTED - 30 * 86400),
                          "max_connections": acc["max_connections"], "allowed_output_formats": ["m3u8", "ts"]},
            "server_info": {"url": host, "port": str(port), "https_port": "", "server_protocol": "http",
                            "rtmp_port": "", "timezone": CAT["server"]["timezone"], "timestamp_now": now,
                            "time_now": local(now)}}


def api(q, host, port):
    acc = ACCOUNTS.get(q.get("username"))
    if not acc or acc["password"] != q.get("password"):
        return {"user_info": {"auth": 0}}
    action = q.get("action")
    if not action:
        return login(acc, host, port)
    if acc["status"] != "Active":
        return {"user_info": {"auth": 0}}
    now = int(time.time())
    if action in ("get_live_categories", "get_vod_categories", "get_series_categories"):
        return CAT[action[4:]]
    lists = {"get_live_streams": "live_streams", "get_vod_streams": "vod_streams", "get_series": "series"}
    if action in lists:
        return [strip(r) for r in CAT[lists[action]] if "category_id" not in q or r["category_id"] == q["category_id"]]
    if action == "get_vod_info":
        f = find(CAT["vod_streams"], "stream_id", q.get("vod_id"))
        if not f:
            return {}
        keys = ("stream_id", "name", "added", "category_id", "container_extension", "custom_sid", "direct_source")
        return {"info": {"name": f["name"], "movie_image": f["stream_icon"], "rating": f["rating"], **f["info"]},
                "movie_data": {k: f[k] for k in keys}}
    if action == "get_series_info":
        s = find(CAT["series"], "series_id", q.get("series_id"))
        if not s:
            return {}
        episodes = {season: [dict({"season": int(season), **e}, added=s["last_modified"], custom_sid="", direct_source="",
                                  info={"movie_image": s["cover"], **e["info"]}) for e in eps]
                    for season, eps in s["episodes"].items()}
        return {"seasons": s["seasons"], "info": strip(s), "episodes": episodes}
    if action in ("get_short_epg", "get_simple_data_table"):
        stream = find(CAT["live_streams"], "stream_id", q.get("stream_id"))
        progs = programmes(stream, now) if stream else []
        if action == "get_short_epg":
            limit = int(q["limit"]) if q.get("limit", "").isdigit() else 4
            progs = [{k: v for k, v in p.items() if k not in ("now_playing", "has_archive")}
                     for p in progs if int(p["stop_timestamp"]) > now][:limit]
        return {"epg_listings": progs}
    return []


def timeshift_ok(stream, minutes, start):
    m = re.fullmatch(r"(\d{4})-(\d\d)-(\d\d):(\d\d)-(\d\d)", start)
    if not (stream and archive_days(stream) and m and minutes.isdigit() and int(minutes) > 0):
        return False
    at = datetime(*map(int, m.groups()), tzinfo=TZ).timestamp()
    return time.time() - archive_days(stream) * 86400 <= at < time.time()


def media(parts, base):
    """(status, bytes, content type) for /live, /hls, /movie, /series and /timeshift paths."""
    if len(parts) < 4 or parts[0] not in ("live", "hls", "movie", "series", "timeshift"):
        return 404, b"", "text/plain"
    acc = ACCOUNTS.get(parts[1])
    if not acc or acc["password"] != parts[2]:
        return 401, b"", "text/plain"
    if acc["status"] != "Active":
        return 403, b"", "text/plain"
    kind, (item, _, ext) = parts[0], parts[-1].rpartition(".")
    live = CAT["live_streams"]
    if kind == "live" and len(parts) == 4 and find(live, "stream_id", item) and ext in ("ts", "m3u8"):
        if ext == "ts":
            return 200, TS, "video/mp2t"
        seq = int(time.time()) // 10
        lines = ["#EXTM3U", "#EXT-X-VERSION:3", "#EXT-X-TARGETDURATION:10", f"#EXT-X-MEDIA-SEQUENCE:{seq}"]
        for n in range(seq, seq + 3):
            lines += ["#EXTINF:10.0,", f"{base}/hls/{parts[1]}/{parts[2]}/{item}/{n}.ts"]
        return 200, ("\n".join(lines) + "\n").encode(), "application/vnd.apple.mpegurl"
    found = {
        "hls": len(parts) == 5 and find(live, "stream_id", parts[3]) and item.isdigit() and ext == "ts",
        "movie": len(parts) == 4 and (find(CAT["vod_streams"], "stream_id", item) or {}).get("container_extension") == ext,
        "series": len(parts) == 4 and (EPISODES.get(item) or {}).get("container_extension") == ext,
        "timeshift": len(parts) == 6 and ext == "ts" and timeshift_ok(find(live, "stream_id", item), parts[3], parts[4]),
    }.get(kind)
    return (200, TS, "video/mp2t") if found else (404, b"", "text/plain")


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def do_GET(self):
        self.route(True)

    def do_HEAD(self):
        self.route(False)

    def log_message(self, *args):
        pass

    def route(self, with_body):
        url = urlsplit(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query).items()}
        parts = [p for p in url.path.split("/") if p]
        host, port = "127.0.0.1", self.server.server_port
        base = f"http://{self.headers.get('Host') or f'{host}:{port}'}"
        if parts[:2] == ["control", "status"]:
            with lock:
                pending["code"] = int(q["code"]) if q.get("code", "").isdigit() and int(q["code"]) else None
                pending["path"] = q.get("path", "")
            return self.send(200, b"OK\n", "text/plain", with_body)
        if len(parts) == 2 and parts[0] == "img" and f"{{base}}/img/{parts[1]}" in RAW:
            return self.send(200, png(parts[1]), "image/png", with_body)
        with lock:
            code = pending["code"] if url.path.startswith(pending["path"]) else None
            if code:
                pending["code"] = None
        if code:
            return self.send(code, b"", "text/plain", with_body)
        if url.path == "/player_api.php":
            text = json.dumps(api(q, host, port), ensure_ascii=False).replace("{base}", base)
            return self.send(200, text.encode(), "application/json; charset=utf-8", with_body)
        self.send(*media(parts, base), with_body)

    def send(self, status, data, ctype, with_body):
        headers = {"Content-Type": ctype}
        if ctype == "video/mp2t":
            headers["Accept-Ranges"] = "bytes"
            m = re.fullmatch(r"bytes=(\d*)-(\d*)", self.headers.get("Range", "").strip())
            if status == 200 and m and (m[1] or m[2]):
                n = len(data)
                start = int(m[1]) if m[1] else max(0, n - int(m[2]))
                end = min(int(m[2]), n - 1) if m[1] and m[2] else n - 1
                if start > end:
                    status, data, headers["Content-Range"] = 416, b"", f"bytes */{n}"
                else:
                    status, data, headers["Content-Range"] = 206, data[start:end + 1], f"bytes {start}-{end}/{n}"
        self.send_response(status)
        for k, v in headers.items():
            self.send_header(k, v)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        if with_body:
            self.wfile.write(data)


def main():
    parser = argparse.ArgumentParser(description="Xtream-style provider stand-in")
    parser.add_argument("--port", type=int, default=0)
    server = ThreadingHTTPServer(("127.0.0.1", parser.parse_args().port), Handler)
    server.daemon_threads = True
    print(f"PORT {server.server_port}", flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
