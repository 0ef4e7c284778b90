package de.melsatix.jedi.dialogs;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.StringChecker;
import de.melsatix.jreqtools.StringCheckers;
import de.melsatix.jreqtools.StringRequester;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HSeparator;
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
import java.io.IOException;
import java.util.Date;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ProjectManagerDialog extends JDialog {

    private static final boolean DEBUG = false;

    public static final int OK = 1;
    
    private int answer = 0;
    private String projectName = Jedi.getLastProject();
    private JButton loadProject = new JButton(Helper.GRS("ProjectManagerDialog.Load"), HIconFactory.getButtonIcon("ok"));
    private JButton newProject = new JButton(Helper.GRS("ProjectManagerDialog.New"), HIconFactory.getButtonIcon("apply"));
    private JButton deleteProject = new JButton(Helper.GRS("ProjectManagerDialog.Delete"), HIconFactory.getButtonIcon("cancel"));
    private JButton dismiss = new JButton(Helper.GRS("ProjectManagerDialog.Close"), HIconFactory.getButtonIcon("close"));
    private JList list = new JList();
    private JTextField author = new JTextField();
    private JLabel creationDate = new JLabel("");
    private JLabel modificationDate = new JLabel("");
    private JTextField comment = new JTextField();
    private JComboBox license = new JComboBox(new String[]{Helper.GRS("ProjectManagerDialog.License.None"), Helper.GRS("ProjectManagerDialog.License.GPL"), Helper.GRS("ProjectManagerDialog.License.LGPL")});


    public ProjectManagerDialog(JFrame owner) {
        super(owner, Helper.GRS("ProjectManagerDialog.Title"), true);

        loadProject.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                loadProject();
            }
        });
        newProject.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                newProject();
            }
        });
        deleteProject.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                deleteProject();
            }
        });
        dismiss.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });
        author.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                saveProjectData();
            }
        });
        comment.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                saveProjectData();
            }
        });
        license.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                saveProjectData();
            }
        });
        list.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent lse) {
                // to prevent firing events while the user clicks through the list
                if (!lse.getValueIsAdjusting()) {
                    setProjectData();
                }
            }
        });
        list.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent me) {
                if (me.getClickCount() > 1) {
                    loadProject();
                }
            }
        });

        GridBagConstraints gbc = UIPreferences.getGridBagConstraints();
        JPanel contentPanel = new JPanel(new GridBagLayout());
        contentPanel.setBorder(UIPreferences.getFrameBorder());
        gbc.gridx = 0; gbc.gridy = 0; gbc.gridwidth = 1; gbc.gridheight = 1; gbc.weightx = 1.0; gbc.weighty = 1.0; gbc.fill = GridBagConstraints.BOTH;
        contentPanel.add(new JScrollPane(list), gbc);

        gbc.gridx = 1; gbc.gridy = 0; gbc.gridwidth = 5; gbc.gridheight = 1; gbc.weightx = 1.0; gbc.weighty = 1.0; gbc.fill = GridBagConstraints.BOTH;
        contentPanel.add(createInfoPanel(), gbc);
        
        gbc.gridx = 0; gbc.gridy = 1; gbc.gridwidth = 6; gbc.gridheight = 1; gbc.weightx = 1.0; gbc.weighty = 0.0; gbc.fill = GridBagConstraints.HORIZONTAL;
        contentPanel.add(new HSeparator(), gbc);
        gbc.gridx = 0; gbc.gridy = 2; gbc.gridwidth = 1; gbc.gridheight = 1; gbc.weightx = 1.0; gbc.weighty = 0.0; gbc.fill = GridBagConstraints.HORIZONTAL;
        contentPanel.add(new JPanel(), gbc);
        gbc.gridx = 1; gbc.gridy = 2; gbc.gridwidth = 1; gbc.gridheight = 1; gbc.weightx = 1.0; gbc.weighty = 0.0; gbc.fill = GridBagConstraints.HORIZONTAL;
        contentPanel.add(new JPanel(), gbc);
        gbc.gridx = 2; gbc.gridy = 2; gbc.gridwidth = 1; gbc.gridheight = 1; gbc.weightx = 0.0; gbc.weighty = 0.0; gbc.fill = GridBagConstraints.HORIZONTAL;
        contentPanel.add(loadProject, gbc);
        gbc.gridx = 3; gbc.gridy = 2; gbc.gridwidth = 1; gbc.gridheight = 1; gbc.weightx = 0.0; gbc.weighty = 0.0; gbc.fill = GridBagConstraints.HORIZONTAL;
        contentPanel.add(newProject, gbc);
        gbc.gridx = 4; gbc.gridy = 2; gbc.gridwidth = 1; gbc.gridheight = 1; gbc.weightx = 0.0; gbc.weighty = 0.0; gbc.fill = GridBagConstraints.HORIZONTAL;
        contentPanel.add(deleteProject, gbc);
        gbc.gridx = 5; gbc.gridy = 2; gbc.gridwidth = 1; gbc.gridheight = 1; gbc.weightx = 0.0; gbc.weighty = 0.0; gbc.fill = GridBagConstraints.HORIZONTAL;
        contentPanel.add(dismiss, gbc);

        setContentPane(contentPanel);
        pack();
        setData();
        setBounds(100, 100, 600, 400);
        Jedi.addPrefs("ProjectManagerDialog", this);
    }

    private JPanel createInfoPanel() {
        GridBagConstraints gbc = UIPreferences.getGridBagConstraints();
        
        JPanel p = new JPanel(new GridBagLayout());
        p.setBorder(BorderFactory.createTitledBorder(Helper.GRS("ProjectManagerDialog.Separator")));
        gbc.gridx = 0; gbc.gridy = 0; gbc.gridwidth = 1; gbc.gridheight = 1; gbc.weightx = 0.0; gbc.weighty = 0.0; gbc.fill = GridBagConstraints.HORIZONTAL;
        p.add(new JLabel(Helper.GRS("ProjectManagerDialog.Label1"), JLabel.LEFT), gbc);
        gbc.gridx = 1; gbc.gridy = 0; gbc.gridwidth = 1; gbc.gridheight = 1; gbc.weightx = 1.0; gbc.weighty = 0.0; gbc.fill = GridBagConstraints.HORIZONTAL;
        p.add(author, gbc);

        gbc.gridx = 0; gbc.gridy = 1; gbc.gridwidth = 1; gbc.gridheight = 1; gbc.weightx = 0.0; gbc.weighty = 0.0; gbc.fill = GridBagConstraints.HORIZONTAL;
        p.add(new JLabel(Helper.GRS("ProjectManagerDialog.Label2"), JLabel.LEFT), gbc);
        gbc.gridx = 1; gbc.gridy = 1; gbc.gridwidth = 1; gbc.gridheight = 1; gbc.weightx = 1.0; gbc.weighty = 0.0; gbc.fill = GridBagConstraints.HORIZONTAL;
        p.add(creationDate, gbc);
        
        gbc.gridx = 0; gbc.gridy = 2; gbc.gridwidth = 1; gbc.gridheight = 1; gbc.weightx = 0.0; gbc.weighty = 0.0; gbc.fill = GridBagConstraints.HORIZONTAL;
        p.add(new JLabel(Helper.GRS("ProjectManagerDialog.Label3"), JLabel.LEFT), gbc);
        gbc.gridx = 1; gbc.gridy = 2; gbc.gridwidth = 1; gbc.gridheight = 1; gbc.weightx = 1.0; gbc.weighty = 0.0; gbc.fill = GridBagConstraints.HORIZONTAL;
        p.add(modificationDate, gbc);

        gbc.gridx = 0; gbc.gridy = 3; gbc.gridwidth = 1; gbc.gridheight = 1; gbc.weightx = 0.0; gbc.weighty = 0.0; gbc.fill = GridBagConstraints.HORIZONTAL;
        p.add(new JLabel(Helper.GRS("ProjectManagerDialog.Label4"), JLabel.LEFT), gbc);
        gbc.gridx = 1; gbc.gridy = 3; gbc.gridwidth = 1; gbc.gridheight = 1; gbc.weightx = 1.0; gbc.weighty = 0.0; gbc.fill = GridBagConstraints.HORIZONTAL;
        p.add(comment, gbc);

        gbc.gridx = 0; gbc.gridy = 4; gbc.gridwidth = 1; gbc.gridheight = 1; gbc.weightx = 0.0; gbc.weighty = 0.0; gbc.fill = GridBagConstraints.HORIZONTAL;
        p.add(new JLabel(Helper.GRS("ProjectManagerDialog.Label5"), JLabel.LEFT), gbc);
        gbc.gridx = 1; gbc.gridy = 4; gbc.gridwidth = 1; gbc.gridheight = 1; gbc.weightx = 1.0; gbc.weighty = 0.0; gbc.fill = GridBagConstraints.HORIZONTAL;
        p.add(license, gbc);

        return p;
    }

    void deleteProject() {
        String selectedProject = (String)list.getSelectedValue();
        JediProject currentProject = Jedi.getEditor().getProject();
        
        // the currently opened project cannot be deleted
        if (currentProject != null && currentProject.getName().equals(selectedProject)) {
            JReqTools.showError(Jedi.getEditor(), Helper.GRS("ProjectManagerDialog.Error1"));
        } else if (selectedProject != null) {
            File file = new File(JediProject.projectDir, selectedProject);
            file.delete();
            setData();
        } else {
            JReqTools.showError(Jedi.getEditor(), Helper.GRS("ProjectManagerDialog.Error2"));
        }
    }

    public String getProjectName() {
        return projectName;
    }

    void loadProject() {
        String selectedProject = (String)list.getSelectedValue();
        JediProject currentProject = Jedi.getEditor().getProject();

        // the currently opened project cannot be loaded again
        if (currentProject != null && currentProject.getName().equals(selectedProject)) {
            JReqTools.showError(Jedi.getEditor(), Helper.GRS("ProjectManagerDialog.Error3"));
        } else if (selectedProject != null) {
            projectName = selectedProject;
            answer = OK;
            setVisible(false);
        } else {
            JReqTools.showError(Jedi.getEditor(), Helper.GRS("ProjectManagerDialog.Error2"));
        }
    }

    void newProject() {
        StringRequester newProjectRequester = new StringRequester(Helper.GRS("ProjectManagerDialog.New.DialogTitle"), Helper.GRS("ProjectManagerDialog.New.DialogMessage"), "");

        newProjectRequester.setStringChecker(new StringChecker() {
            public boolean accept(String enteredName) {
                return StringCheckers.getJavaPackageChecker().accept(enteredName);
            }
            
            public String getFailMessage() {
                return Helper.GRS("ProjectManagerDialog.FailMessage");
            }
        });

        if (newProjectRequester.request(Jedi.getEditor()) == 0) {
            String projectName = newProjectRequester.getString();
            
            // check whether the project does already exist
            boolean projectNotExists = StringUtils.indexOf(JediProject.getProjectList(), projectName) == -1;
            
            if (!projectNotExists) {
                if (!JReqTools.showQuestion(Jedi.getEditor(), Helper.GRS("ProjectManagerDialog.New.Question1", projectName))) {
                    return;
                }
            }
            
            if (projectNotExists) {
                JediProject project = new JediProject(projectName);
                project.saveProperties();
                setData();
                list.setSelectedValue(projectName, true);
                author.requestFocus();
            } else {
                list.setSelectedValue(projectName, true);
                loadProject();
            }
        }
    }

    public int request() {
        answer = 0;
        setVisible(true);
        return answer;
    }

    void saveProjectData() {
        String selectedProject = (String)list.getSelectedValue();
        
        if (selectedProject != null) {
            Properties projectProperties = new Properties();
            JediProject currentProject = Jedi.getEditor().getProject();

            // the opened project keeps its properties in memory, others are stored in their file
            if (currentProject != null && currentProject.getName().equals(selectedProject)) {
                currentProject.putProperty("author", author.getText());
                currentProject.putProperty("comment", comment.getText());
                currentProject.putProperty("lastModified", new Date().toString());
                currentProject.putProperty("license", ""+license.getSelectedIndex());
            } else {
                try {
                    FileInputStream fis = new FileInputStream(new File(JediProject.projectDir, selectedProject));
                    projectProperties.load(fis);
                    fis.close();

                    projectProperties.put("author", author.getText());
                    projectProperties.put("comment", comment.getText());
                    projectProperties.put("lastModified", new Date().toString());
                    projectProperties.put("license", ""+license.getSelectedIndex());
                    
                    FileOutputStream fos = new FileOutputStream(new File(JediProject.projectDir, selectedProject));
                    try {
                        projectProperties.store(fos, "Please do not edit manually");
                    } finally {
                        fos.close();
                    }
                } catch (FileNotFoundException fnfe) {
                } catch (IOException ioe) {
                    JReqTools.showException(Jedi.getEditor(), ioe);
                }
            }
        } else {
            JReqTools.showError(Jedi.getEditor(), Helper.GRS("ProjectManagerDialog.Error2"));
        }
    }

    void setData() {
        String[] projectList = JediProject.getProjectList();
        projectName = Jedi.getLastProject();
        list.setListData(projectList);
        list.setSelectedValue(projectName, true);
        setProjectData();
    }

    void setProjectData() {
        String selectedProject = (String)list.getSelectedValue();

        if (selectedProject != null) {
            Properties projectProperties = new Properties();
            JediProject currentProject = Jedi.getEditor().getProject();
            
            // the opened project keeps its properties in memory, others are read from their file
            if (currentProject != null && currentProject.getName().equals(selectedProject)) {
                projectProperties = currentProject.getProperties();
            } else {
                try {
                    FileInputStream fis = new FileInputStream(new File(JediProject.projectDir, selectedProject));
                    projectProperties.load(fis);
                    fis.close();
                } catch (FileNotFoundException fnfe) {
                } catch (IOException ioe) {
                    JReqTools.showException(Jedi.getEditor(), ioe);
                }
            }

            author.setText(projectProperties.getProperty("author", "n/a"));
            creationDate.setText(projectProperties.getProperty("creationDate", "n/a"));
            modificationDate.setText(projectProperties.getProperty("lastModified", "n/a"));
            comment.setText(projectProperties.getProperty("comment", "n/a"));
            license.setSelectedIndex(Integer.parseInt(projectProperties.getProperty("license", "0")));
        }
    }

}
