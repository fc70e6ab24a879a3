/*
 * Keeps at most one preview dialog, replaced on each createInstance, that shows the page with the
 * genome comparison view and lets the user choose between fitting to the page and a fixed
 * magnification. The radio buttons and the spinner all lead to applyZoom, which writes the choice
 * into the shared view model and redraws the preview panel. updateValue works the other way, from
 * the model to the controls. Page setup and printing are passed to the mediator, and after page
 * setup the preview is redrawn with the mediator's current page format.
 */
package cgdp.recog.align;

import cgdp.recog.bean.MediatorImpl;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Print preview of the genome comparison view, one per frame: the page with the view on it, the
 * choice between fitting the view to the page and a magnification, page setup and print.
 */
public class GlobalAlignPrintDialog extends JDialog implements ActionListener, ChangeListener {

    /**
     * The single live dialog. It is null until createInstance is first called, so getInstance can
     * return null before then.
     */
    private static GlobalAlignPrintDialog instance;

    private MediatorImpl mediator;
    private GlobalAlignViewModel globalAlignViewModel;
    private GlobalAlignPreviewPanel previewPanel;
    private JRadioButton autoButton = new JRadioButton("Fit to page");
    private JRadioButton specButton = new JRadioButton("Magnification");
    /**
     * Magnification runs from 0.1 to 10.0 in steps of 0.1 and starts at 1.0; applyZoom copies its
     * value into the model.
     */
    private JSpinner zoomSpinner = new JSpinner(new SpinnerNumberModel(1.0, 0.1, 10.0, 0.1));
    private JButton pageSetupButton = new JButton("Page Setup...");
    private JButton printButton = new JButton("Print...");
    private JButton closeButton = new JButton("Close");

    /**
     * Private, so dialogs are built only through createInstance. The preview starts with the page
     * format the mediator holds at this moment.
     */
    private GlobalAlignPrintDialog(GlobalAlignFrame frame, MediatorImpl mediator, GlobalAlignViewModel globalAlignViewModel) {
        super(frame, "Preview");
        this.mediator = mediator;
        this.globalAlignViewModel = globalAlignViewModel;
        previewPanel = new GlobalAlignPreviewPanel(globalAlignViewModel, mediator.getPageFormat());

        ButtonGroup group = new ButtonGroup();
        group.add(autoButton);
        group.add(specButton);
        JPanel zoomPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        zoomPanel.setBorder(BorderFactory.createTitledBorder("Size"));
        zoomPanel.add(autoButton);
        zoomPanel.add(specButton);
        zoomPanel.add(zoomSpinner);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(pageSetupButton);
        buttonPanel.add(printButton);
        buttonPanel.add(closeButton);
        JPanel southPanel = new JPanel(new BorderLayout());
        southPanel.add(zoomPanel, BorderLayout.CENTER);
        southPanel.add(buttonPanel, BorderLayout.SOUTH);

        autoButton.addActionListener(this);
        specButton.addActionListener(this);
        zoomSpinner.addChangeListener(this);
        pageSetupButton.addActionListener(this);
        printButton.addActionListener(this);
        closeButton.addActionListener(this);

        getContentPane().add(previewPanel, BorderLayout.CENTER);
        getContentPane().add(southPanel, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(frame);
    }

    static void createInstance(GlobalAlignFrame frame, MediatorImpl mediator, GlobalAlignViewModel globalAlignViewModel) {
        if (instance != null) {
            // The earlier dialog is disposed before it is replaced, so repeated calls leave only
            // one dialog open.
            instance.dispose();
        }
        instance = new GlobalAlignPrintDialog(frame, mediator, globalAlignViewModel);
    }

    static GlobalAlignPrintDialog getInstance() {
        return instance;
    }

    /** Shows the settings of the model and draws the preview again. */
    void updateValue() {
        // The buttons are set before the spinner because setValue can fire stateChanged. applyZoom
        // then reads autoButton, so it writes the model's own mode back instead of an out-of-date
        // one.
        autoButton.setSelected(globalAlignViewModel.isPrintZoomAuto());
        specButton.setSelected(!globalAlignViewModel.isPrintZoomAuto());
        zoomSpinner.setValue(new Double(globalAlignViewModel.getPrintZoomSpecValue()));
        zoomSpinner.setEnabled(!globalAlignViewModel.isPrintZoomAuto());
        previewPanel.updateValue(globalAlignViewModel, mediator.getPageFormat());
    }

    private void applyZoom() {
        globalAlignViewModel.setPrintZoomAuto(autoButton.isSelected());
        globalAlignViewModel.setPrintZoomSpecValue(((Number) zoomSpinner.getValue()).doubleValue());
        zoomSpinner.setEnabled(!autoButton.isSelected());
        previewPanel.updateValue(globalAlignViewModel.isPrintZoomAuto(), globalAlignViewModel.getPrintZoomSpecValue(),
                mediator.getPageFormat());
    }

    public void stateChanged(ChangeEvent e) {
        applyZoom();
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == autoButton || source == specButton) {
            applyZoom();
        } else if (source == pageSetupButton) {
            mediator.pageSetup();
            // Page setup may have changed the page format, so the controls and the preview are
            // refreshed from the mediator.
            updateValue();
        } else if (source == printButton) {
            mediator.printGlobalAlign(globalAlignViewModel);
        } else if (source == closeButton) {
            // The dialog is only hidden, not disposed, so getInstance keeps returning it until the
            // next createInstance.
            setVisible(false);
        }
    }
}
