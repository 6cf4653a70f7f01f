// Rewrites the support-library names in an unpacked aar's classes to their androidx names (what the
// Android build's jetifier does), for served aars built before androidx. Run by tools/aars.sh.
import java.nio.file.*;
import java.util.stream.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

public class Jetify {
    public static void main(String[] args) throws Exception {
        Remapper remapper = new Remapper() {
            @Override public String map(String name) {
                // The prefix also catches nested and related classes such as RecyclerView$Adapter.
                if (name.startsWith("android/support/v7/widget/RecyclerView")) return "androidx/recyclerview/widget/" + name.substring("android/support/v7/widget/".length());
                if (name.startsWith("android/support/annotation/")) return "androidx/annotation/" + name.substring("android/support/annotation/".length());
                return name;
            }
        };
        try (Stream<Path> files = Files.walk(Paths.get(args[0]))) {
            for (Path p : files.filter(f -> f.toString().endsWith(".class")).collect(Collectors.toList())) {
                ClassReader reader = new ClassReader(Files.readAllBytes(p));
                // Flags 0 keep the existing frames and max stack sizes instead of recomputing
                // them; renaming changes no instructions.
                ClassWriter writer = new ClassWriter(0);
                reader.accept(new ClassRemapper(writer, remapper), 0);
                // Files are overwritten in place; a second run changes nothing.
                Files.write(p, writer.toByteArray());
            }
        }
    }
}
