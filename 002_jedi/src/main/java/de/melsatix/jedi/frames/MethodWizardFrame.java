/*
 * Keeps a sorted collection of method templates that the user builds in a dialog and can later
 * insert into the class open in the editor. All edits go through the shared TreeSet `data`, then
 * `setData` redraws the list and `save` writes the whole set by Java serialization to the file
 * "methodWizard" in the Jedi home directory. The constructor calls `load` before any save can
 * happen, and `save` does nothing until `load` has set `loaded`. The inner requester turns dialog
 * widgets into a new MethodWizardData and back, and enforces a dotted template name and a
 * non-empty result type.
 */
package de.melsatix.jedi.frames;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.OkCancelRequester;
import de.melsatix.swing.HEditableList;
import de.melsatix.swing.HFrame;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HSeparator;
import de.melsatix.swing.SwingUtils;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.StringUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

/**
 * The method wizard allows to create and store quasi method bodies and then
 * add them to a class (later).
 */
public class MethodWizardFrame extends HFrame {

	private static final boolean DEBUG=false;
	
	/**
	 * Shows the elements of `data` in the set's sort order; the popup menu and double-click
	 * actions always work on its selected value.
	 */
	private JList list=new JList();
	private JPopupMenu menu=new JPopupMenu();
	private JMenuItem add=new JMenuItem(Helper.GRS("MethodWizardFrame.PopupMenu.Add"));
	private JMenuItem edit=new JMenuItem(Helper.GRS("MethodWizardFrame.PopupMenu.Edit"));
	private JMenuItem copy=new JMenuItem(Helper.GRS("MethodWizardFrame.PopupMenu.Copy"));
	private JMenuItem delete=new JMenuItem(Helper.GRS("MethodWizardFrame.PopupMenu.Delete"));
	private JMenuItem addToClass=new JMenuItem(Helper.GRS("MethodWizardFrame.PopupMenu.AddToClass"));
	private JButton close=new JButton(JReqTools.getResourceString("Close"),HIconFactory.getButtonIcon("close"));
	/**
	 * Raw TreeSet of MethodWizardData, ordered by that class's own ordering. By TreeSet rules,
	 * adding an element that compares equal to one already present leaves the old one in place.
	 * `load` replaces the whole set object.
	 */
	private TreeSet data=new TreeSet();
	/**
	 * Guards `save`, so a failed read never causes the file on disk to be overwritten with the
	 * empty set built at construction.
	 */
	private boolean loaded=false;
	/**
	 * One dialog instance is reused for both add and edit; `setMethodData` refills every widget
	 * before each use, so no values carry over from the last call.
	 */
	private AddMethodRequester addRequester=new AddMethodRequester();
	
	/**
	 * The constructor.
	 */
	public MethodWizardFrame() {
		super(Helper.GRS("MethodWizardFrame.Title"));
		menu.add(addToClass);
		menu.addSeparator();
		menu.add(add);
		menu.add(edit);
		menu.add(copy);
		menu.add(delete);
		list.addMouseListener(SwingUtils.createMouseListenerForPopupMenu(list,menu));
		// A double-click opens the selected entry for editing, the same as the Edit menu item.
		list.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if(e.getClickCount()>1) {
						edit();
					}
				}
			});
		addToClass.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					addToClass();
				}
			});
		add.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					add();
				}
			});
		edit.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					edit();
				}
			});
		copy.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					copy();
				}
			});
		delete.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					delete();
				}
			});
		close.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Only hides the frame; the set and the list stay in memory for the next time
					// it is shown.
					MethodWizardFrame.this.setVisible(false);
				}
			});
		
		JPanel userPanel;
		GridBagConstraints gbc=UIPreferences.getGridBagConstraints();
		userPanel=new JPanel(new GridBagLayout());
		userPanel.setBorder(UIPreferences.getFrameBorder());
		// The list sits in row 1 and takes all extra width and height, since it is the only cell
		// with weighty 1.
		gbc.gridx=0; gbc.gridy=1; gbc.gridwidth=2; gbc.gridheight=1; gbc.weightx=1.0d; gbc.weighty=1.0d; gbc.fill=GridBagConstraints.BOTH;
		userPanel.add(new JScrollPane(list),gbc);
		gbc.gridx=0; gbc.gridy=2; gbc.gridwidth=2; gbc.gridheight=1; gbc.weightx=1.0d; gbc.weighty=0.0d; gbc.fill=GridBagConstraints.HORIZONTAL;
		userPanel.add(new HSeparator(),gbc);
		// An empty panel with weightx 1 takes the spare width of row 3, which pushes the Close
		// button in column 1 to the right edge.
		gbc.gridx=0; gbc.gridy=3; gbc.gridwidth=1; gbc.gridheight=1; gbc.weightx=1.0d; gbc.weighty=0.0d; gbc.fill=GridBagConstraints.HORIZONTAL;
		userPanel.add(new JPanel(),gbc);
		gbc.gridx=1; gbc.gridy=3; gbc.gridwidth=1; gbc.gridheight=1; gbc.weightx=0.0d; gbc.weighty=0.0d; gbc.fill=GridBagConstraints.HORIZONTAL;
		userPanel.add(close,gbc);
		setContentPane(userPanel);
		pack();
		// Loading must come before `setData` so the list shows the stored templates on first
		// display.
		load();
		setData();
		Jedi.addPrefs("MethodWizardFrame",this);
	}
	
	/**
	 * Add a method.
	 */
	void add() {
		// Starts from a blank template so the dialog does not show values left from an earlier add
		// or edit.
		addRequester.setMethodData(new MethodWizardData());
		if(addRequester.request(this)!=OkCancelRequester.OK) {
			return;
		}
		// The requester builds a new object from its widgets, so body and javadoc stay unset for
		// templates created here.
		MethodWizardData e=addRequester.getMethodData();
		data.add(e);
		setData();
		save();
	}

	/**
	 * Add an method.
	 * @param pub
	 * @param pro
	 * @param pri
	 * @param abs
	 * @param sta
	 * @param fin
	 * @param nat
	 * @param syn
	 * @param result
	 * @param name
	 * @param parameters the parameter string array.
	 * @param throwslist the exceptions in a single string array.
	 * @param body the method code.
	 * @param javadoc the javadoc string.
	 */
	public void add(boolean pub,
			 boolean pro,
			 boolean pri,
			 boolean abs,
			 boolean sta,
			 boolean fin,
			 boolean nat,
			 boolean syn,
			 String result,
			 String name,
			 String[] parameters,
			 String[] throwslist,
			 String body,
			 String javadoc) {
		// Builds a complete template, including body and javadoc, without showing the dialog.
		// Unlike the dialog path, it runs no name or result-type check. It saves before refreshing
		// the list; the order makes no difference because both read the same set.
		MethodWizardData e=new MethodWizardData();
		e.pub=pub;
		e.pro=pro;
		e.pri=pri;
		e.abs=abs;
		e.sta=sta;
		e.fin=fin;
		e.nat=nat;
		e.syn=syn;
		e.result=result;
		e.name=name;
		e.parameters=parameters;
		e.throwslist=throwslist;
		e.body=body;
		e.javadoc=javadoc;
		data.add(e);
		save();
		setData();
	}

	/**
	 * Add a method to the current class.
	 */
	void addToClass() {
		MethodWizardData e=(MethodWizardData)list.getSelectedValue();
		if(e==null) {
			JReqTools.showError(this,Helper.GRS("MethodWizardFrame.Error4"));
		} else {
			if(Jedi.getEditor().getCurrentClass()==null) {
				JReqTools.showError(this,Helper.GRS("MethodWizardFrame.Error3"));
			} else {
				// The method name is the part of the template name after its last dot. For
				// example, "util.max" gives "max" and "Copy.of.util.max" also gives "max". A name
				// with no dot has lastIndexOf -1, so the whole name is used.
				JediMethod m=Jedi.getEditor().addMethod(e.name.substring(e.name.lastIndexOf('.')+1));
				// A null result from the editor means it did not create the method, so no flags or
				// text are applied.
				if(null==m) {
					JReqTools.showError(this,Helper.GRS("MethodWizardFrame.Error2"));
				} else {
					m.setPublic(e.pub);
					m.setProtected(e.pro);
					m.setPrivate(e.pri);
					m.setAbstract(e.abs);
					m.setFinal(e.fin);
					m.setStatic(e.sta);
					m.setNative(e.nat);
					m.setSynchronized(e.syn);
					m.setResultType(e.result);
					m.setParameters(e.parameters);
					m.setThrows(e.throwslist);
					m.setText(e.body);
					m.setJavaDoc(e.javadoc);
					// The flags and text are set on the method object first, and only then is the
					// editor asked to redraw it.
					Jedi.getEditor().refreshMethod(m);
				}
			}
		}
	}
	
	/**
	 * Copy the selected method.
	 */
	void copy() {
		MethodWizardData e=(MethodWizardData)list.getSelectedValue();
		if(e==null) {
			JReqTools.showError(this,Helper.GRS("MethodWizardFrame.Error4"));
		} else {
			MethodWizardData c=(MethodWizardData)e.clone();
			// The prefix changes the full name, so the copy sorts apart from the source. Because
			// the part after the last dot is unchanged, inserting the copy still creates a method
			// with the same simple name.
			c.name="Copy.of."+e.name;
			data.add(c);
			setData();
			save();
		}
	}

	/**
	 * Delete the selected method.
	 */
	void delete() {
		MethodWizardData e=(MethodWizardData)list.getSelectedValue();
		if(e==null) {
			JReqTools.showError(this,Helper.GRS("MethodWizardFrame.Error4"));
		} else {
			// TreeSet removal finds the element through the set's ordering. It is not found by the
			// list index.
			data.remove(e);
			setData();
			save();
		}
	}

	/**
	 * Edit the selected method.
	 */
	void edit() {
		MethodWizardData e=(MethodWizardData)list.getSelectedValue();
		if(e==null) {
			JReqTools.showError(this,Helper.GRS("MethodWizardFrame.Error4"));
		} else {
			addRequester.setMethodData(e);
			if(addRequester.request(this)!=OkCancelRequester.OK) {
				return;
			}
			// `getMethodData` returns a new object without body or javadoc, so both are copied
			// from the old entry. Otherwise an edit would erase the stored code.
			MethodWizardData f=addRequester.getMethodData();
			f.body=e.body;
			f.javadoc=e.javadoc;
			// The old entry is removed before the new one is added. If the edited entry still
			// compared equal to the old one, the old one would otherwise stay and the edit would
			// be lost.
			data.remove(e);
			data.add(f);
			setData();
			save();
		}
	}

	/**
	 * Load the data from disk.
	 */
	void load() {
		try {
			FileInputStream fin=new FileInputStream(new File(JediPrefs.getHomeDirectory(),"methodWizard"));
			try {
				ObjectInputStream in=new ObjectInputStream(fin);
				data=(TreeSet)in.readObject();
				in.close();
			} finally {
				fin.close();
			}
			// `loaded` is set only after a full read, so a read that fails midway leaves saving
			// disabled.
			loaded=true;
		} catch(FileNotFoundException e) {
			// A missing file is a normal first run: the empty set stays and saving is allowed.
			loaded=true;
		} catch(InvalidClassException e) {
			JReqTools.showMessage(Jedi.getEditor(),Helper.GRS("MethodWizardFrame.InvalidClassException"));
			// The stored data can't be read into the current classes. The user is told, and saving
			// is allowed again, so the next change writes the current set over the old file.
			loaded=true;
		} catch(Throwable e) {
			// Any other failure leaves `loaded` false, so no later save in this session touches
			// the file.
			JReqTools.showException(this,e);
		}
	}
	
	/**
	 * Save the data to disk.
	 */
	void save() {
		// Without this check, a change made after a failed load would write only the in-memory set
		// and replace whatever was on disk.
		if(!loaded) {
			return;
		}
		try {
			// The whole set is written on every change, so the file always holds exactly the
			// current contents of `data`.
			FileOutputStream fout=new FileOutputStream(new File(JediPrefs.getHomeDirectory(),"methodWizard"));
			try {
				ObjectOutputStream out=new ObjectOutputStream(fout);
				out.writeObject(data);
				out.flush();
				out.close();
			} finally {
				fout.close();
			}
		} catch(Throwable e) {
			JReqTools.showException(this,e);
		}
	}

	/**
	 * Populate the list.
	 */
	void setData() {
		// The list gets a fresh array snapshot, so it must be called again after every change to
		// `data`.
		list.setListData(data.toArray());
	}

	//------------------------------------------------------------------------------------------------
	
	/**
	 * Add a method requester.
	 */
	class AddMethodRequester extends OkCancelRequester {

		private JTextField name=new JTextField();
		/**
		 * The combo box offers result types read from the "ContextMenu.ResultType" preference;
		 * setting it editable lets the user type any other type.
		 */
		private JComboBox resultType=new JComboBox(StringUtils.parseArrayFromString(JediPrefs.getProperty("ContextMenu.ResultType")));
		private JToggleButton pub=new JToggleButton("public",true);
		private JToggleButton pro=new JToggleButton("protected",false);
		private JToggleButton pri=new JToggleButton("private",false);
		private JToggleButton abs=new JToggleButton("abstract",false);
		private JToggleButton sta=new JToggleButton("static",false);
		private JToggleButton fin=new JToggleButton("final",false);
		private JToggleButton nat=new JToggleButton("native",false);
		private JToggleButton syn=new JToggleButton("synchronized",false);
		private HEditableList parameters=new HEditableList();
		private HEditableList throwslist=new HEditableList();
		
		/**
		 * Constructor.
		 */
		public AddMethodRequester() {
			super(Helper.GRS("MethodWizardFrame.AddMethodRequester.Title"),
					   Helper.GRS("MethodWizardFrame.AddMethodRequester.Message") );
			resultType.setEditable(true);
			// The access buttons pub, pro and pri act as a group: selecting one clears the other
			// two. Deselecting a button clears nothing, so having no access modifier is allowed.
			// These listeners run only on user clicks, because Swing's setSelected fires no
			// ActionEvent. That also means the clears here do not cascade, and `setMethodData`
			// restores stored flags without applying these rules.
			pub.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						if(pub.isSelected()) {
							pro.setSelected(false);
							pri.setSelected(false);
						}
					}
				});
			pro.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						if(pro.isSelected()) {
							pub.setSelected(false);
							pri.setSelected(false);
						}
					}
				});
			pri.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Private also clears abstract, matching the abstract listener below,
						// which clears private.
						if(pri.isSelected()) {
							pro.setSelected(false);
							pub.setSelected(false);
							abs.setSelected(false);
						}
					}
				});
			abs.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Abstract excludes private, static, final, native and synchronized. Each
						// of those, when selected, clears abstract in turn.
						if(abs.isSelected()) {
							pri.setSelected(false);
							sta.setSelected(false);
							fin.setSelected(false);
							nat.setSelected(false);
							syn.setSelected(false);
						}
					}
				});
			sta.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						if(sta.isSelected()) {
							abs.setSelected(false);
						}
					}
				});
			fin.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						if(fin.isSelected()) {
							abs.setSelected(false);
						}
					}
				});
			nat.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						if(nat.isSelected()) {
							abs.setSelected(false);
						}
					}
				});
			syn.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						if(syn.isSelected()) {
							abs.setSelected(false);
						}
					}
				});
			// The parameter and throws lists get popup menus of common entries taken from
			// preferences.
			parameters.createPopupMenuFromStringArray(StringUtils.parseArrayFromString(JediPrefs.getProperty("ContextMenu.Parameters")));
			throwslist.createPopupMenuFromStringArray(StringUtils.parseArrayFromString(JediPrefs.getProperty("ContextMenu.Throws")));
			Jedi.addPrefs("MethodWizardFrame.AddMethodRequester",this);
		}

		/**
		 * @return the method data set up.
		 */
		public MethodWizardData getMethodData() {
			// Only the header parts are filled in here; body and javadoc are left for the caller
			// to set, as `edit` does.
			MethodWizardData d=new MethodWizardData();
			d.name=name.getText();
			d.result=(String)resultType.getSelectedItem();
			d.pub=pub.isSelected();
			d.pro=pro.isSelected();
			d.pri=pri.isSelected();
			d.abs=abs.isSelected();
			d.sta=sta.isSelected();
			d.fin=fin.isSelected();
			d.nat=nat.isSelected();
			d.syn=syn.isSelected();
			d.parameters=parameters.get();
			d.throwslist=throwslist.get();
			return d;
		}

		/**
		 * Column 0 holds the labels and columns 1 to 4 hold the modifier buttons in two rows.
		 * Column 5 is a weightx 1 filler, so the buttons keep their size. The name, result type
		 * and the two lists span columns 1 to 5. The two lists both have weighty 1, so they share
		 * any extra height.
		 */
		protected JPanel getUserPanel() {
			GridBagConstraints gbc=UIPreferences.getGridBagConstraints();
			JPanel panel;
			panel=new JPanel(new GridBagLayout());
			// Name
			gbc.gridx=0; gbc.gridy=0; gbc.gridwidth=1; gbc.gridheight=1; gbc.weightx=0.0d; gbc.weighty=0.0d; gbc.fill=GridBagConstraints.HORIZONTAL;
			panel.add(new JLabel(Helper.GRS("MethodWizardFrame.AddMethodRequester.MethodName"),JLabel.LEFT),gbc);
			gbc.gridx=1; gbc.gridy=0; gbc.gridwidth=5; gbc.gridheight=1; gbc.weightx=1.0d; gbc.weighty=0.0d; gbc.fill=GridBagConstraints.HORIZONTAL;
			panel.add(name,gbc);
			// Modifiers
			gbc.gridx=0; gbc.gridy=1; gbc.gridwidth=1; gbc.gridheight=1; gbc.weightx=0.0d; gbc.weighty=0.0d; gbc.fill=GridBagConstraints.HORIZONTAL;
			panel.add(new JLabel(Helper.GRS("MethodWizardFrame.AddMethodRequester.Modifiers"),JLabel.LEFT),gbc);
			// 1st level
			gbc.gridx=1; gbc.gridy=1; gbc.gridwidth=1; gbc.gridheight=1; gbc.weightx=0.0d; gbc.weighty=0.0d; gbc.fill=GridBagConstraints.HORIZONTAL;
			panel.add(pub,gbc);
			gbc.gridx=2; gbc.gridy=1; gbc.gridwidth=1; gbc.gridheight=1; gbc.weightx=0.0d; gbc.weighty=0.0d; gbc.fill=GridBagConstraints.HORIZONTAL;
			panel.add(pro,gbc);
			gbc.gridx=3; gbc.gridy=1; gbc.gridwidth=1; gbc.gridheight=1; gbc.weightx=0.0d; gbc.weighty=0.0d; gbc.fill=GridBagConstraints.HORIZONTAL;
			panel.add(pri,gbc);
			gbc.gridx=4; gbc.gridy=1; gbc.gridwidth=1; gbc.gridheight=1; gbc.weightx=0.0d; gbc.weighty=0.0d; gbc.fill=GridBagConstraints.HORIZONTAL;
			panel.add(abs,gbc);
			gbc.gridx=5; gbc.gridy=1; gbc.gridwidth=1; gbc.gridheight=1; gbc.weightx=1.0d; gbc.weighty=0.0d; gbc.fill=GridBagConstraints.HORIZONTAL;
			panel.add(new JPanel(),gbc);
			// 2nd level
			gbc.gridx=1; gbc.gridy=2; gbc.gridwidth=1; gbc.gridheight=1; gbc.weightx=0.0d; gbc.weighty=0.0d; gbc.fill=GridBagConstraints.HORIZONTAL;
			panel.add(sta,gbc);
			gbc.gridx=2; gbc.gridy=2; gbc.gridwidth=1; gbc.gridheight=1; gbc.weightx=0.0d; gbc.weighty=0.0d; gbc.fill=GridBagConstraints.HORIZONTAL;
			panel.add(fin,gbc);
			gbc.gridx=3; gbc.gridy=2; gbc.gridwidth=1; gbc.gridheight=1; gbc.weightx=0.0d; gbc.weighty=0.0d; gbc.fill=GridBagConstraints.HORIZONTAL;
			panel.add(nat,gbc);
			gbc.gridx=4; gbc.gridy=2; gbc.gridwidth=1; gbc.gridheight=1; gbc.weightx=0.0d; gbc.weighty=0.0d; gbc.fill=GridBagConstraints.HORIZONTAL;
			panel.add(syn,gbc);
			gbc.gridx=5; gbc.gridy=2; gbc.gridwidth=1; gbc.gridheight=1; gbc.weightx=1.0d; gbc.weighty=0.0d; gbc.fill=GridBagConstraints.HORIZONTAL;
			panel.add(new JPanel(),gbc);
			// result type
			gbc.gridx=0; gbc.gridy=3; gbc.gridwidth=1; gbc.gridheight=1; gbc.weightx=0.0d; gbc.weighty=0.0d; gbc.fill=GridBagConstraints.HORIZONTAL;
			panel.add(new JLabel(Helper.GRS("MethodWizardFrame.AddMethodRequester.ResultType"),JLabel.LEFT),gbc);
			gbc.gridx=1; gbc.gridy=3; gbc.gridwidth=5; gbc.gridheight=1; gbc.weightx=1.0d; gbc.weighty=0.0d; gbc.fill=GridBagConstraints.HORIZONTAL;
			panel.add(resultType,gbc);
			// parameters
			gbc.gridx=0; gbc.gridy=4; gbc.gridwidth=1; gbc.gridheight=1; gbc.weightx=0.0d; gbc.weighty=0.0d; gbc.fill=GridBagConstraints.HORIZONTAL;
			panel.add(new JLabel(Helper.GRS("MethodWizardFrame.AddMethodRequester.ParameterList"),JLabel.LEFT),gbc);
			gbc.gridx=1; gbc.gridy=4; gbc.gridwidth=5; gbc.gridheight=1; gbc.weightx=1.0d; gbc.weighty=1.0d; gbc.fill=GridBagConstraints.BOTH;
			panel.add(parameters,gbc);
			// throws list
			gbc.gridx=0; gbc.gridy=5; gbc.gridwidth=1; gbc.gridheight=1; gbc.weightx=0.0d; gbc.weighty=0.0d; gbc.fill=GridBagConstraints.HORIZONTAL;
			panel.add(new JLabel(Helper.GRS("MethodWizardFrame.AddMethodRequester.ThrowsList"),JLabel.LEFT),gbc);
			gbc.gridx=1; gbc.gridy=5; gbc.gridwidth=5; gbc.gridheight=1; gbc.weightx=1.0d; gbc.weighty=1.0d; gbc.fill=GridBagConstraints.BOTH;
			panel.add(throwslist,gbc);
			return panel;
		}
		
		/**
		 * Set up the requester.
		 */
		public void setMethodData(MethodWizardData e) {
			name.setText(e.name);
			// The combo box is editable, so a stored result type missing from the preference list
			// is still shown.
			resultType.setSelectedItem(e.result);
			pub.setSelected(e.pub);
			pro.setSelected(e.pro);
			pri.setSelected(e.pri);
			abs.setSelected(e.abs);
			sta.setSelected(e.sta);
			fin.setSelected(e.fin);
			nat.setSelected(e.nat);
			syn.setSelected(e.syn);
			parameters.set(e.parameters);
			throwslist.set(e.throwslist);
		}

		protected String validateData() {
			String err=null;
			// Returns an error text, or null when the input is valid. The name must contain at
			// least one dot: "util.max" passes, while "max" and "" fail. The text after the last
			// dot is what `addToClass` later uses as the method name.
			if(name.getText().equals("") || name.getText().lastIndexOf('.')==-1) {
				err=Helper.GRS("MethodWizardFrame.Error6");
			} else if( ((String)resultType.getSelectedItem()).equals("") ) {
				err=Helper.GRS("MethodWizardFrame.Error5");
			}
			return err;
		}

	}
	
}
