#!/usr/bin/env python3
"""Copies AAR res folders, rewriting the AAPT2-only syntax that Debian's aapt v1 refuses.

usage: aapt1-compat.py LINK_API OUT_ROOT RES_DIR...   (RES_DIR i goes to OUT_ROOT/i/res)

- <id name=x/>                   -> <item type="id" name=x/>
- <macro> (material)             -> dropped, @macro/x inlined
- duplicate <attr> in a styleable -> dropped; format= on android: attrs there dropped
- "@id/x" in non-values XML      -> "@+id/x" (forward references)
- <dimen>30%</dimen>             -> <item type="dimen" format="fraction">
- res dirs qualified -vNN > LINK_API -> dropped
- android:lStar (API 31, not in the API 29 framework we link against): the styleable entry
  becomes the app attr android_lStar, so R.styleable.ColorStateListItem_android_lStar keeps
  its name and index; color files that set it lose that attribute.
"""
import os, re, shutil, sys

api = int(sys.argv[1])
out_root = sys.argv[2]
dirs = sys.argv[3:]

macros = {}
for d in dirs:
    for root, _, files in os.walk(d):
        for f in files:
            if f.endswith(".xml") and os.path.basename(root).startswith("values"):
                s = open(os.path.join(root, f), encoding="utf-8").read()
                for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', s):
                    macros[m.group(1)] = m.group(2).strip()


def inline(s):
    for _ in range(5):
        s = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), s)
    return s


def styleables(s):
    def fix(m):
        seen, out = set(), []
        for a in re.finditer(r"<attr\b[^>]*?(/>|>.*?</attr>)", m.group(2), re.S):
            txt = a.group(0)
            name = re.search(r'name="([^"]+)"', txt).group(1)
            if name == "android:lStar":
                name, txt = "android_lStar", '<attr name="android_lStar"/>'
            if name in seen:
                continue
            seen.add(name)
            if name.startswith("android:"):
                txt = re.sub(r'\s+format="[^"]*"', "", txt)
            out.append(txt)
        return m.group(1) + "\n".join(out) + "</declare-styleable>"
    return re.sub(r"(<declare-styleable\b[^>]*>)(.*?)</declare-styleable>", fix, s, flags=re.S)


lstar_decl = False
for i, d in enumerate(dirs):
    out = os.path.join(out_root, str(i), "res")
    shutil.rmtree(out, ignore_errors=True)
    for root, _, files in os.walk(d):
        folder = os.path.basename(root)
        m = re.search(r"-v(\d+)(-|$)", folder)
        if m and int(m.group(1)) > api:
            continue
        rel = os.path.relpath(root, d)
        for f in files:
            src, dst = os.path.join(root, f), os.path.join(out, rel, f)
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            if not f.endswith(".xml"):
                shutil.copyfile(src, dst)
                continue
            s = open(src, encoding="utf-8").read()
            if folder.startswith("values"):
                s = re.sub(r"<id\s+name=", '<item type="id" name=', s)
                s = re.sub(r'<macro name="[^"]+">[^<]*</macro>', "", s)
                s = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                           r'<item type="dimen" format="fraction" name="\1">\2</item>', s)
                if "<declare-styleable" in s:
                    s = styleables(s)
                    if "android_lStar" in s and not lstar_decl:
                        s = s.replace("</resources>", '<attr name="android_lStar" format="float"/></resources>', 1)
                        lstar_decl = True
            else:
                s = s.replace('"@id/', '"@+id/')
                s = re.sub(r'\s+android:lStar="[^"]*"', "", s)
            s = inline(s)
            open(dst, "w", encoding="utf-8").write(s)
