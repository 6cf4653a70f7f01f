#!/usr/bin/env python3
"""Writes <out>/values/public.xml pinning every constant of the id, string, drawable and dimen classes,
so that a resource looked up by its number in the code is the one that its name gives."""
import re, sys, os
src, out = sys.argv[1], sys.argv[2]
classes = {"com/bridenia/prothomalo/ViewIdResources.java": "id", "app/res2/Id.java": "id",
           "app/res2/StringRes.java": "string", "app/res/Drawables.java": "drawable", "app/res/Dimens.java": "dimen",
           "app/res2/LayoutIds.java": "layout", "app/res2/DrawableIds.java": "drawable", "app/auth/core/AnimRes.java": "anim"}
pins = {}
for path, kind in classes.items():
    text = re.sub(r"/\*.*?\*/|//[^\n]*", "", open(os.path.join(src, path)).read(), flags=re.S)
    for name, value in re.findall(r"\b(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;", text):
        pins[(kind, name)] = int(value, 0)
os.makedirs(os.path.join(out, "values"), exist_ok=True)
with open(os.path.join(out, "values", "public.xml"), "w") as f:
    f.write("<resources>\n")
    for (kind, name), value in sorted(pins.items()):
        f.write(f'  <public type="{kind}" name="{name}" id="0x{value:08x}"/>\n')
    f.write("</resources>\n")
