/*
 * Shows a region of an image that is fetched from the server by key and loaded through event
 * channels. getIcon first scans a static list of weak references for an equal icon to reuse, or
 * for an icon with the same key whose image can be shared; otherwise it subscribes to
 * CLIENT_RESOURCE and publishes a SERVER_GET_RESOURCE request. When the resource arrives,
 * eventReceived decodes it, and imageReceived takes on the image size if none was given. It then
 * repacks, revalidates or repaints the component that last painted the icon before the image
 * existed.
 */
package net.braritor.abba.ui;

import java.lang.ref.WeakReference;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import net.braritor.abba.Events;
import net.braritor.abba.eventex.Event;
import net.braritor.abba.eventex.EventListener;
import net.braritor.abba.persistence.ClientResource;
import net.braritor.mobile.gui.DesktopPane;
import net.braritor.mobile.gui.Graphics2D;
import net.braritor.mobile.gui.Icon;
import net.braritor.mobile.gui.components.Component;
import net.braritor.mobile.gui.components.Frame;
import net.braritor.mobile.gui.components.Window;
import net.braritor.mobile.logging.Logger;

public class AbbaIcon extends Icon implements EventListener {
    
    private final String key;
    private Image image;

    /**
     * Set when the icon is built with zero width and height, meaning the whole image. It is also
     * set when a given size matches the loaded image. Two full icons compare equal whatever their
     * sizes.
     */
    private boolean full;

    /**
     * The component that painted this icon while no image was loaded. It is cleared once an image
     * is drawn, or once imageReceived has refreshed that component.
     */
    private Component parentComponent;
    
    
    private AbbaIcon( String k , int x , int y , int w , int h ) {
        key = k;
        px = x;
        py = y;
        width = w;
        height = h;

        full = width == 0 && height == 0;
    }

    public void eventReceived(Event event, Object message, Object publisher) {
        try {
            // Unsubscribes first, so a repeated resource event does not decode the image again. A
            // decoding failure is only logged, and the image stays null.
            Events.CLIENT_RESOURCE.unsubscribe(this);

            image = Image.createImage( ((ClientResource)message).toStream() );

            imageReceived(image.getWidth(),image.getHeight());
        }
        catch (Exception ex) {
            System.out.println("ERROR CREATING IMAGE FOR "+key);
            Logger.warn(ex);
        }
    }

    public boolean isUiEvent( Event event, Object message ) {
        return true;
    }
    
    public Image getImage() {
        return image;
    }
    
    public int getIconHeight() {
        // Before the image has given a size, a zero dimension is reported as 5 pixels.
        if (height == 0) {
            return 5;
        }
        return super.getIconHeight();
    }

    public int getIconWidth() {
        if (width == 0) {
            return 5;
        }
        return super.getIconWidth();
    }

    public void paintIcon(Component c, Graphics2D g, int x, int y) {
        parentComponent = c;
        // When no component is passed, the desktop's selected frame becomes the refresh target.
        if (parentComponent == null) {
            parentComponent = DesktopPane.getDesktopPane().getSelectedFrame();
        }
        Image i = getImage();
        if (i != null) {
            // Draws the region at (px, py) of size width by height at (x, y). The target is
            // cleared only after a real draw, so a paint before loading keeps it for
            // imageReceived.
            g.drawRegion(i, px, py, width, height, x, y);
            parentComponent = null;
        }
    }

    public void imageReceived(int w, int h) {
        System.out.println("[AbbaIcon] imageReceived "+this+" "+Thread.currentThread()+" "+parentComponent);

        boolean sizeChanged = false;

        // With an explicit size, the size is kept, and the icon turns full only when it equals the
        // image, e.g. a 32x32 region of a 32x32 image. If either dimension is zero, the icon takes
        // the image size instead.
        if (width != 0 && height != 0) {
            if (width == w && height == h) { // the end result is the same, so enter full mode
                full = true;
            }
        }
        else {
            width = w;
            height = h;

            sizeChanged = true;
        }

        if (parentComponent != null) {

            Component parent = parentComponent;
            // Cleared before refreshing, so a later call does not refresh the same component
            // again.
            parentComponent = null;

            Window window = parent.getWindow();
            if (sizeChanged) {
                
                if (window == null) {
                    window = DesktopPane.getDesktopPane().getSelectedFrame();
                }

                // A maximised frame only needs revalidating. Any other window counts as centred
                // when its left and right gaps, and its top and bottom gaps, differ by at most one
                // pixel. Example: desktop width 800, window width 300 at x 250 gives gaps of 250
                // and 250. A centred window is re-centred after pack; otherwise it is made visible
                // where it is.
                if ( window instanceof Frame && ((Frame)window).isMaximum() ) {
                    window.revalidate();
                }
                else {
                    boolean center = AbbaIcon.close(window.getX(), window.getDesktopPane().getWidth() - window.getWidth() - window.getX()) &&
                                AbbaIcon.close(window.getY(), window.getDesktopPane().getHeight() - window.getHeight() - window.getY());

                    window.pack();

                    if (center) {
                        window.setLocationRelativeTo(null);
                    }
                    else {
                        window.makeVisible();
                    }
                }

                window.repaint();
            }
            else {
                // The size is unchanged, so a repaint is enough.
                if (window == null) {
                    DesktopPane.getDesktopPane().getSelectedFrame().repaint();
                }
                else {
                    parent.repaint();
                }
            }
        }
    }


    /**
     * True when a and b differ by at most one.
     */
    private static boolean close(int a, int b) {
        return a == b || a == b-1 || a == b+1;
    }


    public static AbbaIcon getIcon(String key , int x , int y , int w , int h) {
        AbbaIcon icon = new AbbaIcon( key,x,y,w,h );

        // Scans backwards, so removing cleared references does not skip entries.
        for (int c=icons.size()-1;c>=0;c--) {
            AbbaIcon i = elementAt(c);
            if (i==null) {
                icons.removeElementAt(c);
            }
            else {
                if ( icon.equals(i) ) {
                    System.out.println("[AbbaIcon] Found icon to re-use: " +i );
                    return i;
                }

                // Same key but a different region: the new icon shares an image that is already
                // loaded, or else subscribes for it and rechecks.
                if ( icon.key.equals(i.key) ) {
                    if (i.image != null) {
                        System.out.println("[AbbaIcon] Found image to re-use: "+i );
                        icon.image = i.image;
                    }
                    else {
                        System.out.println("[AbbaIcon] Found icon with same image, but image not yet loaded: "+i );
                        Events.CLIENT_RESOURCE.subscribe(key,icon);
                        if (icon.image == null && i.image != null) { // i.image may have loaded since the check above
                            icon.image = i.image;
                            Events.CLIENT_RESOURCE.unsubscribe(icon);
                        }
                    }
                    if (icon.image != null) {
                        icon.imageReceived(icon.image.getWidth(), icon.image.getHeight());
                    }

                    addElement(icon);
                    return icon;
                }
            }
        }

        // No icon has this key, so the icon subscribes before the request is published.
        Events.CLIENT_RESOURCE.subscribe(key,icon);
        Events.SERVER_GET_RESOURCE.publish(key, key, icon); // key and key here is correct

        addElement(icon);
        return icon;
    }

    /**
     * Weak references let unused icons be garbage collected; getIcon prunes the cleared entries.
     */
    static Vector icons = new Vector();

    private static AbbaIcon elementAt(int c) {
        WeakReference ref = (WeakReference)icons.elementAt(c);
        return (AbbaIcon)ref.get();
    }

    private static void addElement(AbbaIcon i) {
        icons.addElement( new WeakReference(i) );
    }

    /**
     * Compares key and offset; width and height are compared unless both icons are full.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
             return false;
         }
         if (getClass() != obj.getClass()) {
             return false;
         }
         final AbbaIcon other = (AbbaIcon) obj;
         if ((this.key == null) ? (other.key != null) : !this.key.equals(other.key)) {
             return false;
         }
         if (this.px != other.px) {
             return false;
         }
         if (this.py != other.py) {
             return false;
         }

         if ( !full || !other.full ) {

             if (this.width != other.width) {
                 return false;
             }
             if (this.height != other.height) {
                 return false;
             }
         }
         return true;
    }

    public int hashCode() {
         int hash = 7;
         hash = 17 * hash + (this.key != null ? this.key.hashCode() : 0);
         hash = 17 * hash + this.px;
         hash = 17 * hash + this.py;
         // Full icons hash their size as 0, matching equals, which ignores size when both icons
         // are full.
         hash = 17 * hash + ( full ? 0 : this.width) ;
         hash = 17 * hash + ( full ? 0 : this.height) ;
         return hash;
    }
    
    public String toString() {
        if (full) {
            return "AbbaIcon{"+"key="+key+", img="+image+'}';
        }
        return "AbbaIcon{"+"key="+key+", x="+px+", y="+py+", w="+width+", h="+height+", img="+image+'}';
    }

}
