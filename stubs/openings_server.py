#!/usr/bin/env python3
"""Stand-in for the web server that serves the opening book (Tools > Update openings).

That server can't be had here. This plain HTTP server serves the files of the folder www/ beside
it; the app reaches it through the JVM's standard HTTP proxy setting (http.proxyHost and
http.proxyPort pointing at this machine), so a request for http://data.example/data/openings.txt
is answered with www/data/openings.txt. Usage: python3 stubs/openings_server.py [PORT] (8089).
"""
import http.server
import os
import sys
import urllib.parse

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "www")


class Handler(http.server.SimpleHTTPRequestHandler):
    def __init__(self, *args, **kwargs):
        super().__init__(*args, directory=ROOT, **kwargs)

    def translate_path(self, path):
        # A proxy request names the whole URL; only its path picks the file.
        return super().translate_path(urllib.parse.urlsplit(path).path)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8089
    server = http.server.ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print(f"Serving {ROOT} on 127.0.0.1:{port}", flush=True)
    server.serve_forever()
