import java.awt.Color;

//=================
//=================
public final class ZCons {

    //BUS_RED
    public static final Color BUS_RED
            = new Color(0xff, 0x7b, 0x7b);

  //DEBUG=true evidenzia lo sfondo del pannello
   public static boolean DEBUG = false;

}
