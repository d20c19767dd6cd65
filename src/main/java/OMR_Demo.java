import com.sun.jna.Memory;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.CodeSource;
import java.security.ProtectionDomain;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/**
 * Swing frame that loads the recoomr library, extracts its bundled files, and on each button press
 * tests four fixed zones of omrtest.tif.
 */
public class OMR_Demo extends JFrame {

	private JPanel contentPane;

    int HandleDIB;
    String Buffer;
    int 	Result;


    /**
     * Launch the application.
     */
    public static void main(String[] args) {
        // Builds and shows the frame on the Swing event thread.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                try {
                    OMR_Demo frame = new OMR_Demo();
                    frame.setVisible(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


	/**
	 * The library writes a double at offset 0, and only those first 8 bytes are read. Both buffers
	 * are reused for every zone, so each getDouble must follow its own Get call.
	 */
	Memory Buffer1 = new Memory(512);
	Memory Buffer2 = new Memory(512);
    double DensityPercentage;
    double SizePercentage;


	/**
	 * Copies a classpath resource into the working directory by prefixing "." to its path, so
	 * "/omrtest.tif" becomes "./omrtest.tif". An existing file is never overwritten. Errors are
	 * only printed, and the method always returns true.
	 */
	private static boolean extract_File(String fileToExtract) {
        try {

        	// The class is looked up by the name "OMR_Demo", so it must stay in the default
        	// package.
        	Class cls = demoClass;
	        if (cls == null) {
	            try {
	                cls = Class.forName("OMR_Demo");
	                } catch (ClassNotFoundException ex) {
	                throw new NoClassDefFoundError(ex.getMessage());
	                }
	            demoClass = cls;
	            }
        	
        	//extract a bundled resource into the working directory
            InputStream in = cls.getResourceAsStream(fileToExtract);

            //build path and file names
            File fileOut = new File("." + fileToExtract);


            //// write out
            if (!fileOut.exists()) {
                DataOutputStream writer = new DataOutputStream(new FileOutputStream(fileOut));
                //read in

                int oneChar;
                while ((oneChar = in.read()) != -1) {
                    writer.write(oneChar);
                	}
                writer.close();
                }
            else
                System.out.println(fileToExtract + " --> exported");

            	// Reached only when no exception was thrown earlier in the try.
            	in.close();

        } catch (Exception e) { e.printStackTrace(); }

        return true;
		}
	

    //cached class reference, resolved on first use
    static Class demoClass;


    /**
     * Create the frame.
     */
    public OMR_Demo() {

    	setTitle("OMR DEMO");


        //Add the jar directory to the jna library path so the library can be found by its name "recoomr"

        Class cls = demoClass;
        if (cls == null) {
            try {
                cls = Class.forName("OMR_Demo");
                } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
                }
            demoClass = cls;
            }


        // This must run before RecoOMRAPI is first used, because its INSTANCE loads the library
        // when the interface initializes.
        ProtectionDomain pd = cls.getProtectionDomain();
        CodeSource cs = pd.getCodeSource(); //jar? if appli running via java.exe -jar file.jar
        // Any failure here is ignored, and jna.library.path stays as it was.
        try { 
            String libpath = System.getProperty("jna.library.path"); //print what we have in path

              // When run from a jar, the location is the jar file, so its parent is the directory
              // holding the jar.
              File classPathDirectory = new File(cs.getLocation().toURI().getPath());
            String parentPath = classPathDirectory.getParentFile().getPath();

            // File.pathSeparator separates the paths on this OS. If the property was unset, libpath
            // is null and the text "null" is appended.
            parentPath = parentPath + File.pathSeparator + libpath; //";" on Windows, ":" on linux

            //set path where it check dll and dlls required
            System.setProperty("jna.library.path", parentPath);
            libpath = System.getProperty("jna.library.path");
            System.out.println("jna library path --> " + libpath);
            System.out.println("jar         path --> " + parentPath);

            }
        catch (Exception e) {

        	}

        //export lib to the working directory
        extract_File("/recoomr.dll");

        //extract image file, for demo purpose
        extract_File("/omrtest.tif");


        //load the native library through jna, using the path set above
        final RecoOMRAPI dlltest = RecoOMRAPI.INSTANCE;

        //init OMR session
        int OMRSession = dlltest.OMR_Init("demo", "demo");


        // Closing the window ends the JVM.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setBounds(100, 100, 450, 300);
        contentPane = new JPanel();
        contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
        contentPane.setLayout(new BorderLayout(0, 0));
        setContentPane(contentPane);

        final JTextArea textArea = new JTextArea();
        contentPane.add(textArea, BorderLayout.CENTER);

        // The label is the same relative path loaded below, where extract_File wrote the image.
        JButton btnRecognize = new JButton("./omrtest.tif");
        btnRecognize.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                // Buffer is cleared on each click, but the text area keeps earlier results.
                Buffer = "";

            	// A handle of 0 means the image did not load.
            	HandleDIB = dlltest.OMR_LoadImage(OMRSession, "./omrtest.tif");
            	if (HandleDIB != 0){
            		int x, y;

            		///// LOOKING FOR CHECKMARK 1
            		x = 42;
                    y = 102;

                    // Zone is 23 x 24 pixels from (x, y). For example, (42,102) gives right 65 and
                    // bottom 126. The four zones step 100 pixels right along one row.
                    Result = dlltest. OMR_Recognize(OMRSession, HandleDIB, x, y, x + 23, y + 24);

	                //percent of pixels that are black within OMR zone
	                dlltest.OMR_GetMarkDensityPercent(OMRSession, Buffer1);
	                DensityPercentage = Buffer1.getDouble(0);

	                //dimensions of rectangle containing all the marked pixels as percentage of OMR zone size
	                dlltest.OMR_GetMarkSizePercent(OMRSession, Buffer2);
	                // A zone is CHECKED only when density ≥ 10 and size ≥ 40, and UNCHECKED only
	                // when both are below. Mixed values, such as 12.5/30.0, give Unknown.
	                SizePercentage = Buffer2.getDouble(0);

                    //analysis
	                if (DensityPercentage >= 10.0 && SizePercentage >= 40.0)
	                	Buffer =  Buffer + "#1 " + "CHECKED " ;
	                else if (DensityPercentage < 10.0 && SizePercentage < 40.0)
	                	Buffer =  Buffer + "#1 " + "UNCHECKED " ;
	                else
	                	Buffer =  Buffer + "#1 " + "Unknown ";

	                // Raw values are shown as density/size, so an Unknown result shows which
	                // threshold was met.
	                Buffer = Buffer + "(" + DensityPercentage  + "/" + SizePercentage + ")";
	                Buffer =  Buffer + "\n";


            		///// LOOKING FOR CHECKMARK 2
            		x = 142;
                    y = 102;

                    Result = dlltest. OMR_Recognize(OMRSession, HandleDIB, x, y, x + 23, y + 24);

	                //percent of pixels that are black within OMR zone
	                dlltest.OMR_GetMarkDensityPercent(OMRSession, Buffer1);
	                DensityPercentage = Buffer1.getDouble(0);

	                //dimensions of rectangle containing all the marked pixels as percentage of OMR zone size
	                dlltest.OMR_GetMarkSizePercent(OMRSession, Buffer2);
	                SizePercentage = Buffer2.getDouble(0);

                    //analysis
	                if (DensityPercentage >= 10.0 && SizePercentage >= 40.0)
	                	Buffer =  Buffer + "#2 " + "CHECKED " ;
	                else if (DensityPercentage < 10.0 && SizePercentage < 40.0)
	                	Buffer =  Buffer + "#2 " + "UNCHECKED " ;
	                else
	                	Buffer =  Buffer + "#2 " + "Unknown ";

	                Buffer = Buffer + "(" + DensityPercentage  + "/" + SizePercentage + ")";
	                Buffer =  Buffer + "\n";



            		///// LOOKING FOR CHECKMARK 3
            		x = 242;
                    y = 102;

                    Result = dlltest. OMR_Recognize(OMRSession, HandleDIB, x, y, x + 23, y + 24);

	                //percent of pixels that are black within OMR zone
	                dlltest.OMR_GetMarkDensityPercent(OMRSession, Buffer1);
	                DensityPercentage = Buffer1.getDouble(0);

	                //dimensions of rectangle containing all the marked pixels as percentage of OMR zone size
	                dlltest.OMR_GetMarkSizePercent(OMRSession, Buffer2);
	                SizePercentage = Buffer2.getDouble(0);

                    //analysis
	                if (DensityPercentage >= 10.0 && SizePercentage >= 40.0)
	                	Buffer =  Buffer + "#3 " + "CHECKED " ;
	                else if (DensityPercentage < 10.0 && SizePercentage < 40.0)
	                	Buffer =  Buffer + "#3 " + "UNCHECKED " ;
	                else
	                	Buffer =  Buffer + "#3 " + "Unknown ";

	                Buffer = Buffer + "(" + DensityPercentage  + "/" + SizePercentage + ")";
	                Buffer =  Buffer + "\n";

	                ///// LOOKING FOR CHECKMARK 4
            		x = 342;
                    y = 102;

                    Result = dlltest. OMR_Recognize(OMRSession, HandleDIB, x, y, x + 23, y + 24);

	                //percent of pixels that are black within OMR zone
	                dlltest.OMR_GetMarkDensityPercent(OMRSession, Buffer1);
	                DensityPercentage = Buffer1.getDouble(0);

	                //dimensions of rectangle containing all the marked pixels as percentage of OMR zone size
	                dlltest.OMR_GetMarkSizePercent(OMRSession, Buffer2);
	                SizePercentage = Buffer2.getDouble(0);

                    //analysis
	                if (DensityPercentage >= 10.0 && SizePercentage >= 40.0)
	                	Buffer =  Buffer + "#4 " + "CHECKED " ;
	                else if (DensityPercentage < 10.0 && SizePercentage < 40.0)
	                	Buffer =  Buffer + "#4 " + "UNCHECKED " ;
	                else
	                	Buffer =  Buffer + "#4 " + "Unknown ";

	                Buffer = Buffer + "(" + DensityPercentage  + "/" + SizePercentage + ")";
	                Buffer =  Buffer + "\n";

                	// Each click appends all four lines at once.
                	textArea.append(Buffer);

            		//free memory
            		dlltest.OMR_FreeImage(OMRSession,  HandleDIB);
            		}
                else
                	JOptionPane.showMessageDialog(null, "Image not loaded !");
                }
            });
        // The session is used on every click, so it ends only when the window closes.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent arg0) {
                dlltest.OMR_Done(OMRSession);
                }
            });

        contentPane.add(btnRecognize, BorderLayout.NORTH);
  

    	}

    }
