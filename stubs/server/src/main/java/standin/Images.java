/*
 * Part of the stand-in for the publisher's content and member API (see StandInServer): stands in
 * for the image CDN. Any image key gets a small generated PNG (one solid colour from the key with
 * a darker band), sized by the w/h query values; uploaded avatars are served back as sent.
 */
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

final class Images {
    /** Files posted to the signed upload URL, by key. */
    static final Map<String, byte[]> UPLOADS = new ConcurrentHashMap<>();

    private Images() {
    }

    static boolean isImagePath(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".gif") || p.endsWith(".webp");
    }

    static byte[] png(String key, int w, int h) throws IOException {
        w = Math.max(8, Math.min(w <= 0 ? 640 : w, 1200));
        h = Math.max(8, Math.min(h <= 0 ? w * 9 / 16 : h, 1200));
        int hash = key.hashCode();
        Color base = Color.getHSBColor(((hash >>> 8) % 360) / 360f, 0.35f, 0.80f);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(base);
        g.fillRect(0, 0, w, h);
        g.setColor(base.darker());
        g.fillRect(0, h * 3 / 4, w, h - h * 3 / 4);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
