import java.awt.Component;

class IViewComponent extends Component {

        // riferimento all'applet IView
        private final IView container;

        // Imposta il riferimento
        IViewComponent(IView c) {
            
            // Final, so this applet reference is set only here.
            container = c;
        }

  }
