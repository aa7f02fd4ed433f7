#!/usr/bin/env python3
"""Writes the game's data pack and placeholder art and music into src/main/resources.

The pack is the layout ResourcePack reads: three ints (total size, index size, entry count),
an index of entries (4-byte size and name, each ended by CR), then the entries in index order.
Tables are shorts after a 2-byte head; text is UTF-8; the map is LZSS-packed behind the
10 11 12 33 header. Run: python3 data/makepack.py
"""
import os, struct, zlib

HERE = os.path.dirname(os.path.abspath(__file__))
OUT = os.path.join(HERE, "..", "src", "main", "resources")


def rows(name):
    with open(os.path.join(HERE, name), encoding="utf-8") as f:
        return [[int(v) for v in l.split()] for l in f if l.strip() and not l.startswith("#")]


def table(name, width, skip=0):
    data = bytearray(2)
    for r in rows(name):
        values = r[skip:]
        assert len(values) == width, (name, r)
        data += b"".join(struct.pack(">h", v) for v in values)
    return bytes(data)


def text(s):
    return s.encode("utf-8")


def lzss(data):
    """Greedy LZSS the ResourcePack decoder reads: 4 KB ring written from 4078, flag bit 1 = literal."""
    out, i = bytearray(), 0
    while i < len(data):
        flags, chunk = 0, bytearray()
        for bit in range(8):
            if i >= len(data):
                break
            best, where = 0, 0
            for j in range(max(0, i - 4000), i):
                n = 0
                while n < 18 and i + n < len(data) and data[j + n] == data[i + n]:
                    n += 1
                if n > best:
                    best, where = n, j
            if best >= 3:
                pos = (4078 + where) & 4095
                chunk += bytes([pos & 255, ((pos >> 4) & 240) | (best - 3)])
                i += best
            else:
                flags |= 1 << bit
                chunk.append(data[i])
                i += 1
        out.append(flags)
        out += chunk
    return bytes([10, 11, 12, 33]) + bytes(out)


def game_map():
    tiles = {".": 1, "=": 2, "T": 3, "~": 4, ":": 5, "*": 6}
    with open(os.path.join(HERE, "map.txt")) as f:
        lines = [l.rstrip("\n") for l in f if l.strip()]
    data = bytes([len(lines[0]), len(lines)])
    for line in lines:
        data += bytes(tiles[c] for c in line)
    return data


def pack(entries):
    index, body = bytearray(), bytearray()
    for name, data in entries:
        # A size byte of 13 would read as an entry's end: pad the entry past it.
        while 13 in struct.pack(">i", len(data)):
            data += b"\n" if name.startswith("t") or name.startswith("e") else b"\0"
        index += struct.pack(">i", len(data)) + name.encode() + b"\r"
        body += data
    head = struct.pack(">iii", 12 + len(index) + len(body), len(index), len(entries))
    return head + bytes(index) + bytes(body)


def png(path, w, h, colours):
    """A flat placeholder: colours[i] fills the i-th of len(colours) equal vertical bands."""
    raw = bytearray()
    for y in range(h):
        raw.append(0)
        for x in range(w):
            raw += bytes(colours[x * len(colours) // w])
    chunk = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d))
    data = (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(bytes(raw))) + chunk(b"IEND", b""))
    write(path, data)


def write(path, data):
    path = os.path.join(OUT, path)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "wb") as f:
        f.write(data)


def spritex():
    """fx1.spx: one 32x32 part, two frames (the second mirrored), one sequence of six frames."""
    i = lambda *v: b"".join(struct.pack(">i", x) for x in v)
    frame = lambda y, t: i(1, 0, 0) + i(-16, -16, 32, 32) + i(0, -16, y, t)
    return (i(1397772888) + b"\x20" + i(1) + i(0, 0, 32, 32) + i(2) + frame(-16, 0) + frame(-20, 2)
            + i(1) + i(6) + b"\x00" + i(0) + i(0, 1, 0, 1, 0, 1))


def midi():
    notes = b""
    for n in (60, 64, 67, 72, 67, 64):
        notes += bytes([0, 0x90, n, 90, 0x60, 0x80, n, 0])
    track = bytes([0, 0xFF, 0x51, 3, 0x07, 0xA1, 0x20, 0, 0xC0, 0]) + notes + bytes([0, 0xFF, 0x2F, 0])
    return b"MThd" + struct.pack(">ihhh", 6, 0, 1, 96) + b"MTrk" + struct.pack(">i", len(track)) + track


def main():
    entries = [("ua", table("units.txt", 35, 1)), ("uc", table("items.txt", 6)),
               ("ud", table("skills.txt", 18)), ("tp", table("sprites.txt", 11))]
    with open(os.path.join(HERE, "lists.txt"), encoding="utf-8") as f:
        for line in f:
            if line.strip() and not line.startswith("#"):
                name, values = line.split(None, 1)
                entries.append((name, text(values.strip())))
    with open(os.path.join(HERE, "events.txt"), encoding="utf-8") as f:
        entries.append(("e1", text(f.read())))
    entries.append(("m1", lzss(game_map())))
    write("d.pak", pack(entries))

    grass, path, tree, water, sand, flower = (70, 150, 60), (190, 160, 110), (20, 90, 30), (40, 90, 200), (220, 200, 140), (200, 80, 160)
    png("tiles.i", 128, 16, [grass, path, tree, water, sand, flower, grass, grass])
    png("panel.i", 24, 24, [(230, 200, 140)])
    png("r2.i", 69, 69, [(230, 200, 140)])
    png("ddicon/iconkuang.i", 28, 28, [(230, 200, 140)])
    png("cursor.i", 16, 16, [(255, 255, 0)])
    png("badge.i", 16, 16, [(255, 60, 60)])
    png("waico.i", 16, 16, [(160, 160, 160)])
    png("hero.i", 72, 128, [(40, 60, 220)])
    png("m1.i", 32, 32, [(200, 40, 40)])
    png("m2.i", 32, 32, [(40, 160, 40)])
    png("m3.i", 48, 48, [(120, 70, 30)])
    png("e6.i", 48, 48, [(200, 40, 40)])
    png("e7.i", 48, 48, [(40, 160, 40)])
    png("e8.i", 64, 64, [(120, 70, 30)])
    for n, colour in ((1, (230, 190, 60)), (5, (240, 120, 30)), (9, (240, 240, 250))):
        png("zd%d.i" % n, 32, 40, [colour])
        png("zd%d.i" % (n + 2), 40, 16, [(120, 120, 120)])
        png("zd%d.i" % (n + 3), 32, 40, [tuple(c // 2 for c in colour)])
    png("fx1.png", 32, 32, [(255, 230, 80)])
    write("fx1.spx", spritex())
    write("zhandou.mid", midi())


if __name__ == "__main__":
    main()
